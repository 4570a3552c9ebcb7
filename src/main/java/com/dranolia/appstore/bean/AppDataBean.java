/*
 * Pairs a stream of app lists with two flags: whether the data came from the offline cache and
 * whether the UI should refresh. The two-argument constructor leaves isUpdateUi at false.
 */
package com.dranolia.appstore.bean;

import io.reactivex.Observable;

import java.util.List;

public class AppDataBean {
    public Boolean isUpdateUi = false;
    //返回的list数据
    public Observable<List<AppItemInfo>> list;
    //是否离线缓存的数据
    public Boolean isLocalCache = false;


    public AppDataBean(Observable<List<AppItemInfo>> list, Boolean isLocalCache) {
        this.list = list;
        this.isLocalCache = isLocalCache;
    }

    public AppDataBean(Observable<List<AppItemInfo>> list, Boolean isLocalCache, Boolean isUpdateUi) {
        this.list = list;
        this.isLocalCache = isLocalCache;
        this.isUpdateUi = isUpdateUi;
    }
}
