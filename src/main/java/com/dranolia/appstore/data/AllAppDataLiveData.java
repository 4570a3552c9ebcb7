/*
 * Bridges an RxJava stream of all app sections into one shared LiveData. Callers get the same
 * instance from get. While it has an active observer it holds a subscription to the helper's
 * all-data stream and reposts each emitted list. It drops that subscription once no observer is
 * active.
 */
package com.dranolia.appstore.data;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.appstore.subapp.SubAppSection;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

//订阅的被观测对象
public class AllAppDataLiveData extends MutableLiveData<ArrayList<SubAppSection>> {
    private String TAG = "AllAppDataLiveData";
    private static AllAppDataLiveData singleton;

    /**
     * Set only while active and null otherwise, so onInactive can skip disposal safely.
     */
    private Disposable disposable;

    private AllAppDataLiveData(Context context) { }

    @MainThread
    public static AllAppDataLiveData get(Context context) {
        // Lazy creation without a lock, so get must run on the main thread; the context is not
        // kept.
        if (singleton == null) {
            singleton = new AllAppDataLiveData(context);
        }
        return singleton;
    }

    @Override
    protected void onActive() {
        super.onActive();
        disposable = AppStoreDataHelper.INSTANCE.getMicroAppAllData().subscribe(new Consumer<ArrayList<SubAppSection>>() {
            @Override
            public void accept(ArrayList<SubAppSection> subAppSections) throws Exception {
                CRLog.d(TAG, "数据源发生变化通知下" + subAppSections.size());
                // postValue lets emissions come from any thread; observers receive them on the
                // main thread, and only the latest pending list is delivered.
                postValue(subAppSections);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
