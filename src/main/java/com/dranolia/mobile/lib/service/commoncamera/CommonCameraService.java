package com.dranolia.mobile.lib.service.commoncamera;

import android.content.Context;

/**
 * 自定义相机（拍照、录像）
 */
public abstract class CommonCameraService {

    public abstract void onCreate(Context context);

    /**
     * 打开自定义相机
     */
    public abstract void startCommonCamera(Context context, String category, String switchCamera, String flash,
                                           String recordTime, String screenOrientation, CommonCameraResultListener commonCameraResultListener);
}
