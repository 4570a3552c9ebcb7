package com.dranolia.push.util;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

/**
 * The push message status (PushContants.pushMsgStatus) for observers, one instance a process.
 */
public class PushMsgLiveData extends MutableLiveData<String> {

    private static volatile PushMsgLiveData instance;

    private PushMsgLiveData() {
    }

    public static PushMsgLiveData get(Context context) {
        if (instance == null) {
            synchronized (PushMsgLiveData.class) {
                if (instance == null) {
                    instance = new PushMsgLiveData();
                }
            }
        }
        return instance;
    }

    /** Posts the status to the observers (from any thread). */
    public void postData(String status) {
        postValue(status);
    }
}
