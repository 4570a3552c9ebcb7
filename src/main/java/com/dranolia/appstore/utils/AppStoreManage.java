/*
 * Wraps the sub-app listing endpoint in RxJava streams that yield lists of AppItemInfo. All three
 * methods post to the same path and accept a reply only when its "status" is "0". requestMyData
 * reads the list from data.permission and marks every item selected; requestAllData reads it from
 * data and marks items whose id appears in the caller's list; getAllSubApp returns it unmarked.
 * The two create-based methods emit at most one list and then complete, even on network or parse
 * failures, so subscribers never get onError from them.
 */
package com.dranolia.appstore.utils;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRNetwork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranolia.appstore.bean.AppItemInfo;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用商店网络
 */
public class AppStoreManage {
    public static Observable<List<AppItemInfo>> requestMyData() {
        return Observable.create(emitter -> {
            JSONObject jsonObject = new JSONObject();
            JsonUtil.jsonPutString(jsonObject, "method_Name", "query");
            CRParameter parameter = new CRParameter.Builder().add("method_Name", "query").build();
            // The post is made inside create, so each subscription to the returned Observable
            // sends a fresh request.
            CRNetwork.INSTANCE.asyncPost("app/api/subApp/getAllSubApp", parameter.toString()).subscribe(s -> {
                CRLog.i("bqt", "【应用商店，我的onComplete】 " + s);
                JSONObject jsonObject1 = null;
                try {
                    jsonObject1 = new JSONObject(s);
                    String status = jsonObject1.optString("status");
                    // Any other status emits nothing and falls through to onComplete.
                    if (status.equals("0")) {
                        JSONObject data = jsonObject1.optJSONObject("data");
                        // A reply lacking data or permission makes a call below throw
                        // NullPointerException, which the catch of Exception absorbs, so the
                        // stream just completes empty.
                        JSONArray array = data.optJSONArray("permission");
                        Gson gson = new Gson();
                        List<AppItemInfo> appItemInfoList = gson.fromJson(array.toString(), new TypeToken<List<AppItemInfo>>() {
                        }.getType());
                        for (AppItemInfo item : appItemInfoList) {
                            // Every item in this reply belongs to the user, so all start selected.
                            item.isSelected = true;
                        }
                        emitter.onNext(appItemInfoList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after both a successful emit and a caught failure, so the stream always
                // ends.
                emitter.onComplete();
            }, e -> {
                // Network errors are swallowed: the stream completes without onError or any item.
                emitter.onComplete();

            });
        });
    }

    public static Observable<List<AppItemInfo>> requestAllData(List<AppItemInfo> data) {
        return Observable.create(emitter -> {
            JSONObject jsonObject = new JSONObject();
            JsonUtil.jsonPutString(jsonObject, "method_Name", "queryAll");
            CRParameter parameter = new CRParameter.Builder().build();
            CRNetwork.INSTANCE.asyncPost("app/api/subApp/getAllSubApp", parameter.toString()).subscribe(s -> {
                CRLog.i("bqt", "【应用商店全部onComplete】 " + s);
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    String status = jsonObject1.optString("status");
                    if (status.equals("0")) {
                        // Here the list sits directly under data, not under data.permission as in
                        // requestMyData.
                        JSONArray array = jsonObject1.optJSONArray("data");
                        Gson gson = new Gson();
                        List<AppItemInfo> appItemInfoList = gson.fromJson(array.toString(), new TypeToken<List<AppItemInfo>>() {
                        }.getType());
                        // Mark the apps that are already in the given list as selected
                        for (AppItemInfo item : appItemInfoList) {
                            // Each reply item is compared against every entry of data by id; for
                            // data ids A,B and reply ids A,C,D only A is marked. With null data no
                            // item is marked here and isSelected keeps whatever Gson set.
                            if (data != null) {
                                int size = data.size();
                                for (int i = 0; i < size; i++) {
                                    if (data.get(i).getId().equals(item.getId())) {
                                        item.isSelected = true;
                                    }
                                }
                            }
                        }
                        emitter.onNext(appItemInfoList);
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, whereas requestMyData catches every
                    // Exception.
                    e.printStackTrace();
                }
                emitter.onComplete();
            }, e -> {
                emitter.onComplete();

            });
        });

    }

    public static Observable<List<AppItemInfo>> getAllSubApp() {
        CRParameter parameter = new CRParameter.Builder().build();
        // asyncPost yields a Flowable, so each reply is mapped to a one-element Flowable and
        // converted to an Observable at the end; network errors are not caught and reach
        // subscribers as onError.
        return CRNetwork.INSTANCE.asyncPost("app/api/subApp/getAllSubApp", parameter.toString()).flatMap(s -> {
            try {

                JSONObject jsonObject = new JSONObject(s);
                String status = jsonObject.optString("status");

                if (status.equals("0")) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    Gson gson = new Gson();
                    List<AppItemInfo> appItemInfoList = gson.fromJson(array.toString(), new TypeToken<List<AppItemInfo>>() {
                    }.getType());
                    return Flowable.just(appItemInfoList);
                }
            } catch (JSONException e) {

            }
            // A non-"0" status or unparsable reply yields an empty list, so unlike the
            // create-based methods this emits once for every reply.
            return Flowable.just(new ArrayList<AppItemInfo>());
        }).toObservable();
    }
}
