/*
 * Keeps an observable integer list for the search screen that survives configuration changes.
 */
package com.dranolia.appstore.state;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * 此状态捕获SearchFunctionFragment的相关状态。
 */
public class SearchAppViewModel extends ViewModel {
    public final MutableLiveData<ArrayList<Integer>> pics = new MutableLiveData<>();
}
