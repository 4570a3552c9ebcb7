/*
 * Serves a web-page bridge call that returns one photo as Base64 text, taken with the camera or
 * picked from the image gallery. handler reads photoType from the JSON argument and routes to
 * openCamera or openPhotoAlbum, or offers both in an action sheet. Each path turns the result Uri
 * into a local file path with processInputUri, then compresses and encodes that file on the io
 * scheduler in convertBitmap2Base64. It answers the callback with JSON holding status success plus
 * pictureData, or status fail. A loading dialog is shown per request, and the same start time is
 * passed to hideLoadingDialog on every exit after a result arrives.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.utils.permission.CherryPermissions;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.cherryx.webcore.jsbridge.IWebView;
import com.dranolia.mobile.lib.jsbridge.util.ActResultRequest;
import com.dranolia.mobile.lib.jsbridge.util.FileCompressEngine;
import com.dranolia.appstore.utils.JsonUtil;
import com.dranolia.mobile.lib.jsbridge.util.OpenCameraHelper;
import com.dranolia.mobile.lib.jsbridge.view.dialog.ActionSheetDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class TakephotoBridgeHandler extends BaseBridgeHandler {

    /**
     * Any photoType other than the strings 1 and 2, including an absent key, falls through to the
     * chooser sheet.
     */
    @Override
    public void handler(Context context, IWebView webView, String data, CallBackFunction function) {
        CRLog.i("bqt", "【拍照返回图片，参数】" + data);
        JSONObject jsonObject = JsonUtil.createJsonObj(data);
        String photoType = jsonObject.optString("photoType");
        if ("1".equals(photoType)) {
            Log.d("", "11");
            openCamera(context, function);
        } else if ("2".equals(photoType)) {
            openPhotoAlbum(context, function);
        } else {
            // Both sheet items capture the same callback, so whichever item is chosen reports to
            // the page through it.
            new ActionSheetDialog(context).builder().setTitle("选择图片").addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                    which -> openCamera(context, function)).addSheetItem("从相机选择", ActionSheetDialog.SheetItemColor.Blue, which ->
                    openPhotoAlbum(context, function)).show();
        }
    }

    private void openPhotoAlbum(Context context, CallBackFunction function) {
        // The context must be a FragmentActivity or this cast throws ClassCastException. The
        // gallery opens only once the permission is granted; a denial shows a toast, and neither a
        // denial nor a failed request calls the callback.
        new CherryPermissions((FragmentActivity) context)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openImages(context, function);
                    } else {
                        Toast.makeText(context, "没有访问相册的权限，请开启权限", Toast.LENGTH_SHORT).show();
                    }
                }, throwable -> {

                });
    }

    private void openImages(Context context, CallBackFunction function) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Here the context must be an Activity for the cast to succeed.
        ActResultRequest request = new ActResultRequest((Activity) context);
        request.startForResult(intent, (resultCode, data) -> {
            long startTime = System.currentTimeMillis();
            // In this path the loading dialog appears when the picker returns, not when it opens.
            showLoadingDialog(context, startTime, false, "  ");
            if (resultCode == Activity.RESULT_OK) {
                // The picked content Uri is copied into app storage by processInputUri; an empty
                // path means the scheme was rejected or the copy failed, and the page gets status
                // fail.
                String picturePath = processInputUri(context, data.getData());
                if (TextUtils.isEmpty(picturePath)) {
                    JSONObject jsonObject = new JSONObject();
                    JsonUtil.jsonPutString(jsonObject, "status", "fail");
                    function.onCallBack(jsonObject.toString());
                    CRLog.i("bqt", "【选择图片返回】" + jsonObject.toString());
                    hideLoadingDialog(startTime);
                    return;
                }
                // No observeOn is added here because convertBitmap2Base64 already delivers its
                // result on the main thread.
                convertBitmap2Base64(context, picturePath)
                        .subscribe(base64 -> {
                                    JSONObject jsonObject = new JSONObject();
                                    JsonUtil.jsonPutString(jsonObject, "status", "success");
                                    JsonUtil.jsonPutString(jsonObject, "pictureData", base64);
                                    function.onCallBack(jsonObject.toString());
                                    CRLog.i("bqt", "【选择图片返回】" + jsonObject.toString());
                                    hideLoadingDialog(startTime);
                                }
                                , error -> {
                                    JSONObject jsonObject = new JSONObject();
                                    JsonUtil.jsonPutString(jsonObject, "status", "fail");
                                    function.onCallBack(jsonObject.toString());
                                    CRLog.i("bqt", "【选择图片返回】" + jsonObject.toString());
                                    hideLoadingDialog(startTime);
                                });
            } else {
                JSONObject jsonObject = new JSONObject();
                JsonUtil.jsonPutString(jsonObject, "status", "fail");
                function.onCallBack(jsonObject.toString());
                CRLog.i("bqt", "【选择图片返回】" + jsonObject.toString());
                hideLoadingDialog(startTime);
            }
        });
    }

    /**
     * 相机调用
     */
    private void openCamera(Context context, CallBackFunction function) {
        long startTime = System.currentTimeMillis();
        // In the camera path the dialog is shown before the camera opens, so it stays up until the
        // result callback hides it.
        showLoadingDialog(context, startTime, false, "  ");
        OpenCameraHelper openCameraHelper = new OpenCameraHelper((Activity) context, (resultCode, data) -> {
            // The helper hands back a Uri rather than an Intent; a null Uri is reported the same
            // way as a cancelled capture.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String picturePath = processInputUri(context, data);
                if (TextUtils.isEmpty(picturePath)) {
                    JSONObject jsonObject = new JSONObject();
                    JsonUtil.jsonPutString(jsonObject, "status", "fail");
                    function.onCallBack(jsonObject.toString());
                    CRLog.i("bqt", "【拍照返回】" + jsonObject.toString());
                    hideLoadingDialog(startTime);
                    return;
                }
                CRLog.i(TAG, "picturePath:" + picturePath);
                // This observeOn repeats the main-thread switch made inside convertBitmap2Base64,
                // so the callback runs on the main thread.
                convertBitmap2Base64(context, picturePath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(base64 -> {
                                    JSONObject jsonObject = new JSONObject();
                                    JsonUtil.jsonPutString(jsonObject, "status", "success");
                                    JsonUtil.jsonPutString(jsonObject, "pictureData", base64);
                                    function.onCallBack(jsonObject.toString());
                                    CRLog.i("bqt", "【拍照返回】" + jsonObject.toString());
                                    hideLoadingDialog(startTime);
                                }
                                , error -> {
                                    JSONObject jsonObject = new JSONObject();
                                    JsonUtil.jsonPutString(jsonObject, "status", "fail");
                                    function.onCallBack(jsonObject.toString());
                                    CRLog.i("bqt", "【拍照返回】" + jsonObject.toString());
                                    hideLoadingDialog(startTime);
                                });
            } else {

                JSONObject jsonObject = new JSONObject();
                JsonUtil.jsonPutString(jsonObject, "status", "fail");
                function.onCallBack(jsonObject.toString());
                CRLog.i("bqt", "【拍照返回】" + jsonObject.toString());
                hideLoadingDialog(startTime);
            }
        });
        openCameraHelper.startCameraSafety();
    }


    /**
     * Reads, compresses and encodes on the io scheduler, then switches to the main thread. A null
     * from compress becomes an error so subscribers report fail. NO_WRAP yields Base64 on a single
     * line with no newline characters, so the text can sit directly in the JSON string value.
     */
    private Flowable<String> convertBitmap2Base64(Context context, String picturePath) {
        return Flowable.just(picturePath)
                .observeOn(Schedulers.io())
                .flatMap((String string) -> {
                    FileCompressEngine engine = new FileCompressEngine(string, false);
                    byte[] outputImageData = engine.compress();
                    if (outputImageData == null) {
                        return Flowable.error(new IllegalAccessException("调用相机失败"));
                    }
                    return Flowable.just(Base64.encodeToString(outputImageData, Base64.NO_WRAP));
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uri格式转换统一处理
     */
    private String processInputUri(Context context, Uri inputUri) {
        // Returns a local file path or null. A null Uri and http or https schemes give null.
        // Content Uris are copied into a new file under getFilesDir named cropped_ plus the
        // current millis, and that copy's path is returned. File Uris return their own path, and
        // any other scheme, including none, gives null.
        if (inputUri == null) {
            return null;
        }
        String inputUriString = inputUri.getScheme();
        // Building this Uri writes nothing; a file is only written in the content branch.
        Uri outputUri = Uri.fromFile(new File(context.getFilesDir(), "cropped_" + System.currentTimeMillis()));
        Log.d(TAG, "Uri scheme: " + inputUriString);
        if ("http".equals(inputUriString) || "https".equals(inputUriString)) {
            return null;
        } else if ("content".equals(inputUriString)) {
            try {
                copyFile(context, inputUri, outputUri);
                return outputUri.getPath();
            } catch (NullPointerException | IOException e) {
                Log.e(TAG, "Copying failed", e);
                return null;
            }
        } else if (!"file".equals(inputUriString)) {
            Log.e(TAG, "Invalid Uri scheme " + inputUriString);
            return null;
        }
        return inputUri.getPath();
    }

    /**
     * Copies one file from source URI to destination URI.
     *
     * @param inputUri  Source file URI
     * @param outputUri destination file URI
     */
    private void copyFile(Context context, @NonNull Uri inputUri, @Nullable Uri outputUri) throws NullPointerException, IOException {
        // Copies in 1024-byte chunks until read returns -1. The finally block closes both streams
        // whether the copy succeeds or throws.
        Log.d(TAG, "copyFile");
        if (outputUri == null) {
            throw new NullPointerException("Output Uri is null - cannot copy image");
        }
        InputStream inputStream = null;
        FileOutputStream outStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(inputUri);
            outStream = new FileOutputStream(new File(outputUri.getPath()));
            if (inputStream == null) {
                throw new NullPointerException("InputStream for given input Uri is null");
            }
            byte buffer[] = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                outStream.write(buffer, 0, length);
            }
        } finally {
            close(outStream);
            close(inputStream);
        }
    }

    /**
     * Closes the given Closeable object ( Stream ), silently.
     *
     * @param c Closeable object like stream
     */
    public static void close(Closeable c) {
        // Accepts null and swallows IOException from close, so copyFile's finally block still
        // reaches the second close when the first one fails.
        if (c == null) return;

        if (c instanceof Closeable) {
            try {
                (c).close();
            } catch (IOException e) {
                // do nothing
            }
        }
    }
}
