package com.dranolia.mobile.lib.jsbridge.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the system camera into a file of the app's cache and hands the file's Uri to
 * the callback (null when no photo was taken).
 */
public class OpenCameraHelper {

    private final Activity activity;

    private final Callback callback;

    public OpenCameraHelper(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Opens the camera only when an app can take the picture; otherwise answers RESULT_CANCELED at
     * once.
     */
    public void startCameraSafety() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onResult(Activity.RESULT_CANCELED, null);
            return;
        }
        File dir = new File(activity.getCacheDir(), "camera");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        Uri outputUri;
        try {
            outputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".cherrysdk.provider", photo);
        } catch (IllegalArgumentException e) {
            callback.onResult(Activity.RESULT_CANCELED, null);
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        new ActResultRequest(activity).startForResult(intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && photo.exists() && photo.length() > 0) {
                callback.onResult(resultCode, Uri.fromFile(photo));
            } else {
                callback.onResult(resultCode, null);
            }
        });
    }

    public interface Callback {
        void onResult(int resultCode, Uri uri);
    }
}
