/*
 * ViewModel exposing two LiveData holders, one for selected sections and one for all sections.
 * Screens sharing this ViewModel post into and observe the same holders for its lifetime.
 */
package com.dranolia.appstore.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dranolia.appstore.subapp.SubAppSection;

import java.util.ArrayList;
import java.util.List;

public class AppStoreLiveData extends ViewModel {

    private MutableLiveData<List<SubAppSection>> mSelectAppData;
    private MutableLiveData<ArrayList<SubAppSection>> mAllAppData;

    public AppStoreLiveData() {
    }

    public MutableLiveData<List<SubAppSection>> getSelectSubAppData() {
        // Created on first call, so every later call returns the same holder.
        if (mSelectAppData == null) {
            mSelectAppData = new MutableLiveData<List<SubAppSection>>();
        }
        return mSelectAppData;
    }

    public MutableLiveData<ArrayList<SubAppSection>> getAllSubAppData() {
        if (mAllAppData == null) {
            mAllAppData = new MutableLiveData<ArrayList<SubAppSection>>();
        }
        return mAllAppData;
    }

}
