/*
 * Publishes the helper's local app list as a LiveData of SubAppSection. On each activation it
 * reads the list once, wraps every AppItemInfo in its own SubAppSection in the same order, and
 * posts the result. Later changes reach observers only after the LiveData goes inactive and
 * becomes active again.
 */
package com.dranolia.appstore.data;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.appstore.bean.AppItemInfo;
import com.dranolia.appstore.subapp.SubAppSection;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

//订阅的被观测对象
public class SelectAppDataLiveData extends MutableLiveData<ArrayList<SubAppSection>> {
    private String TAG = "SelectAppDataLiveData";
    private static SelectAppDataLiveData singleton;

    public SelectAppDataLiveData(Context context) { }

    @MainThread
    public static SelectAppDataLiveData get(Context context) {
        if (singleton == null) {
            singleton = new SelectAppDataLiveData(context);
        }
        return singleton;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // just emits synchronously during onActive; a null list makes just throw, so the error
        // consumer is never reached for it.
        Observable
                .just(AppStoreDataHelper.INSTANCE.getLocalApp())
                .subscribe(new Consumer<ArrayList<AppItemInfo>>() {
                    @Override
                    public void accept(ArrayList<AppItemInfo> t) throws Exception {
                        ArrayList<SubAppSection> bean = new ArrayList<>();
                        // One section per item, order kept: three items give three sections, and
                        // an empty list still posts an empty list.
                        for (AppItemInfo itemInfo : t) {
                            bean.add(new SubAppSection(itemInfo));
                        }
                        CRLog.d(TAG, "SelectAppDataLiveData->发送一次数据更新");
                        postValue(bean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
    }
}
