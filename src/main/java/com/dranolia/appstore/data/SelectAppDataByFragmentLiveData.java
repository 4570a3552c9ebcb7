/*
 * Publishes the helper's local app list as a LiveData of AppItemInfo. Each time it gains an active
 * observer, it reads the list and posts it once. It does not subscribe to later changes, so
 * observers see a fresh snapshot only after the LiveData goes inactive and becomes active again.
 */
package com.dranolia.appstore.data;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.appstore.bean.AppItemInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

//订阅的被观测对象
public class SelectAppDataByFragmentLiveData extends MutableLiveData<ArrayList<AppItemInfo>> {
    private String TAG = "SelectAppDataByFragmentLiveData";
    private static SelectAppDataByFragmentLiveData singleton;

    public SelectAppDataByFragmentLiveData(Context context) { }

    @MainThread
    public static SelectAppDataByFragmentLiveData get(Context context) {
        if (singleton == null) {
            singleton = new SelectAppDataByFragmentLiveData(context);
        }
        return singleton;
    }

    @Override
    protected void onActive() {
        super.onActive();
        // Read here only for the size log; the list posted below comes from a second call.
        ArrayList<AppItemInfo> flovChannelSorted = AppStoreDataHelper.INSTANCE.getLocalApp();
        if (flovChannelSorted != null) {
            CRLog.d(TAG, "flovChannelSorted.size->" + flovChannelSorted.size());
        }
        // Observable.just emits synchronously inside onActive; a null list makes just throw before
        // subscribe, so the error consumer never sees that case.
        Observable
                .just(AppStoreDataHelper.INSTANCE.getLocalApp())
                .subscribe(new Consumer<ArrayList<AppItemInfo>>() {
                    @Override
                    public void accept(ArrayList<AppItemInfo> bean) throws Exception {
                        CRLog.d(TAG, "SelectAppDataLiveData->发送一次数据更新");
                        // postValue hands the list over as is, so observers share the helper's
                        // list object.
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
