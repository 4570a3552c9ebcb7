/*
 * Handles a JavaScript bridge request that saves a file for the web page and answers through the
 * callback with a JSON status. The request JSON picks one path: inline base64 image data is
 * decoded and saved to the gallery, the "internet" type is downloaded with OkDownload, and any
 * other type goes to CRDownFile, with an authURL header for the "auth" and "decrypt" types.
 * Downloads are written under the app's files/cherry folder. processDownloadFile then saves images
 * to the gallery or copies other files into the public Downloads folder on an io thread, and
 * answers on the main thread with "success" plus the path, or with "fail". The currentTime field
 * is reset on each request and keys the loading dialog that is shown when a task starts and hidden
 * when it ends.
 */
package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarator.asp.cherry.api.enums.DownTypeEnum;
import com.brarator.asp.cherry.api.interfaces.IDownloadListener;
import com.brarator.asp.cherry.api.outer.CRDownFile;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.base.ui.util.FileUtil;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.dowload.DowloadProgressService;
import com.dranolia.mobile.lib.jsbridge.handler.BaseBridgeHandler;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载
 */
public class CustomDownloadFileBridgeHandler extends BaseBridgeHandler {
    static String TAG = "CustomDownloadFileBridgeHandler";

    /**
     * The download listeners read this field when they fire and do not capture it, so a later
     * handler call on the same instance changes the key an earlier download uses to hide its
     * dialog.
     */
    long currentTime = System.currentTimeMillis();


    /**
     * Parses the request, rejects unsafe file names, and then takes exactly one of the base64,
     * internet or other-type paths.
     */
    @Override
    public void handler(Context context, String data, CallBackFunction function) {
        CRLog.d(TAG,data);
        // Every download path writes into this internal folder. It is not created here.
        File cherryDir = new File(context.getFilesDir(), "cherry");
        currentTime = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Missing keys give "" from optString and 0 from optInt, so a request with only
            // fileURL is treated as an "internet" download.
            String fileType = jsonObject.optString("fileType", "internet");
            String fileName = jsonObject.optString("fileName");
            String fileURL = jsonObject.optString("fileURL");
            String authURL = jsonObject.optString("authURL");
            int needData = jsonObject.optInt("needData", 0);
            int needOpen = jsonObject.optInt("needOpen", 0);
            String sysCode = jsonObject.optString("sysCode");
            final String base64 = jsonObject.optString("base64");
            // sysCode is never null here because optString returns "" for a missing key, and that
            // case gives 3.
            int fromFlag = sysCode.equals("XIU") ? 4 : 3;
            if (!TextUtils.isEmpty(fileName)) {
                // A name that contains any of \ / : * ? " < > | is URL-encoded before the
                // containment check, for example "a/b.png" becomes "a%2Fb.png", so a slash cannot
                // create a subfolder.
                if (!checkFileNameIsValid(fileName)) fileName = URLEncoder.encode(fileName);
                // A name such as ".." passes the character check but resolves to the parent of
                // cherryDir, so it is rejected here with a fail callback. An empty fileName skips
                // both checks.
                if (!isDirectChild(cherryDir, fileName)) {
                    onFail(function);
                    return;
                }
            }
            // Non-empty base64 data takes precedence over fileType and fileURL. No download
            // happens, and the method returns after subscribing.
            if (!TextUtils.isEmpty(base64)) {
                final String finalFileName = fileName;
                // The decode and the gallery insert run on the io scheduler. The toast and the
                // callback run on the main thread.
                Observable.just(finalFileName).map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String filename) throws Exception {
                        // A failure anywhere in this chain, such as malformed base64 or bytes that
                        // do not decode to an image, goes to the error consumer and is reported as
                        // fail.
                        byte[] decode = Base64.decode(base64, Base64.NO_WRAP);
                        Bitmap bitmap = ImageUtils.bytes2Bitmap(decode);
                        boolean result = com.brarator.asp.cherry.flag.util.ImageUtils.Companion.saveBitmapToGallery(context, bitmap, filename, "");
                        // The bitmap is used only for this save, so its memory is released right
                        // away.
                        bitmap.recycle();
                        return result;
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        CRLog.d(TAG, "base64 插入相册 =》" + String.valueOf(result));
                        if (result) {
                            ToastUtils.showLong("图片保存成功");
                            JSONObject json = new JSONObject();
                            json.put("status", "success");
                            function.onCallBack(json.toString());
                        } else {
                            onFail(function);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        onFail(function);
                    }
                });
                return;
            }
            if ("internet".equals(fileType)) {
                downloadFromNet(context, cherryDir, fileName, fileURL, needData, needOpen, function, fromFlag);
            } else {
                // Headers carry authURL only for the "auth" and "decrypt" types, and only when
                // authURL is non-empty. "localNet" and any other type get an empty map.
                HashMap<String, Object> headers = new HashMap<>();
                if (!"localNet".equals(fileType)) {
                    if ("auth".equals(fileType)) {
                        if (!TextUtils.isEmpty(authURL)) {
                            headers.put("authURL", authURL);
                        }
                    } else if ("decrypt".equals(fileType)) {
                        if (!TextUtils.isEmpty(authURL)) {
                            headers.put("authURL", authURL);
                        }
                    }
                }
                downloadFromCherry(context, cherryDir, fileName, fileURL, headers, needData, needOpen, function, fromFlag);
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    /**
     * 下载flag自带文件
     *
     * @param context
     * @param cherryDir
     * @param fileName
     * @param fileURL
     * @param headers
     * @param needData
     * @param needOpen
     * @param function
     * @param fromFlag
     */
    private void downloadFromCherry(final Context context, final File cherryDir, final String fileName, final String fileURL, HashMap<String, Object> headers, final int needData, final int needOpen, final CallBackFunction function, final int fromFlag) {
        // The download type is REMOTE for http(s) URLs. For other URLs it is PREVIEW when the URL
        // ends in ".ofd", and LOCAL otherwise, which includes an empty fileURL.
        DownTypeEnum downFileType = DownTypeEnum.LOCAL;
        String name = fileName;
        if (!TextUtils.isEmpty(fileURL) && (fileURL.startsWith("http://") || fileURL.startsWith("https://")))
            downFileType = DownTypeEnum.REMOTE;
        else {
            //判断是否需要预览的文件;.ofd文件转成pdf预览
            if (fileURL.endsWith(".ofd")) {
                // replace changes every occurrence, so "x.ofd" becomes "x.pdf". A name without
                // ".ofd" stays unchanged while the type is still PREVIEW.
                name = name.replace(".ofd", ".pdf");
                downFileType = DownTypeEnum.PREVIEW;
            }
        }
        // Effectively-final copy for the listener, which expects the result at
        // cherryDir/finalName.
        final String finalName = name;
        CRDownFile.INSTANCE.downLoadFile(fileURL, name, cherryDir.getAbsolutePath(), downFileType, headers, new IDownloadListener() {
            @Override
            public void progress(int progress, long downloadedSize, long totalSize) {
                DowloadProgressService downloadProgressService = null;
                if (downloadProgressService != null) {
                    downloadProgressService.onStart();
                }
            }

            @Override
            public void taskStart() {
                showLoadingDialog(context, currentTime, true, "加载中...");
            }

            @Override
            public void taskEnd() {
                // The dialog is hidden before processing, so it closes whether the file turns out
                // to exist or not.
                hideLoadingDialog(currentTime);
                DowloadProgressService downloadProgressService = null;
                if (downloadProgressService != null) {
                    downloadProgressService.onEnd();
                }
                try {
                    // The path is rebuilt from cherryDir and the possibly renamed finalName. If
                    // nothing exists there, processDownloadFile reports fail.
                    processDownloadFile(context, finalName, fileURL, new File(cherryDir.getAbsolutePath() + "/" + finalName), needData, needOpen, function, fromFlag);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }

            @Override
            public void taskError(String error) {
                hideLoadingDialog(currentTime);
                DowloadProgressService downloadProgressService = null;
                if (downloadProgressService != null) {
                    downloadProgressService.onError();
                }
                // Any error string from CRDownFile becomes a plain fail status. The message is not
                // forwarded.
                onFail(function);
            }
        });
    }

    /**
     * 从网络下载
     *
     * @param context
     * @param cherryDir
     * @param fileName
     * @param fileURL
     * @param needData
     * @param needOpen
     * @param function
     * @param fromFlag
     */
    private void downloadFromNet(final Context context, File cherryDir, final String fileName, final String fileURL, final int needData, final int needOpen, final CallBackFunction function, final int fromFlag) {
        // setPassIfAlreadyCompleted(false) downloads the file again even if it already completed.
        // Progress callbacks come at most every 150 ms.
        DownloadTask.Builder task = new DownloadTask.Builder(fileURL, cherryDir).setFilename(fileName).setIsCherryDownload(false).setMinIntervalMillisCallbackProcess(150).setPassIfAlreadyCompleted(false);
        // enqueue runs the download asynchronously, and the result arrives only through taskEnd.
        task.build().enqueue(new DownloadListener4WithSpeed() {
            // Set from BreakpointInfo once the response info is known, and read by progress to
            // compute a percentage.
            private Long totalLength = 0l;

            @Override
            public void taskStart(@NonNull DownloadTask task) {
                DowloadProgressService downloadProgressService = null;
                if (downloadProgressService != null) {
                    downloadProgressService.onStart();
                }
                showLoadingDialog(context, currentTime, true, "加载中...");
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                // Guards the division when the total length is still 0. For example, currentOffset
                // 10485760 against this fallback gives 10485760*100/20971520 = 50.
                if (totalLength == 0) {
                    totalLength = 20971520L;
                }
                // The offset is multiplied before the division so the integer percent is not
                // truncated to 0, for example 512*100/2048 = 25.
                long progress = currentOffset * 100 / totalLength;
                DowloadProgressService downloadProgressService = null;
                if (downloadProgressService != null) {
                    downloadProgressService.onProgress((int) progress);
                }
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                hideLoadingDialog(currentTime);
                // Only COMPLETED goes on to processing. Every other EndCause, such as an error or
                // a cancel, reports fail.
                if (cause == EndCause.COMPLETED) {
                    DowloadProgressService downloadProgressService = null;
                    if (downloadProgressService != null) {
                        downloadProgressService.onEnd();
                    }
                    try {
                        processDownloadFile(context, fileName, fileURL, task.getFile(), needData, needOpen, function, fromFlag);
                    } catch (JSONException jsonException) {
                        // Unlike the CRDownFile path, a JSONException here is rethrown unchecked
                        // from the listener callback.
                        throw new RuntimeException(jsonException);
                    }
                } else {
                    DowloadProgressService downloadProgressService = null;
                    if (downloadProgressService != null) {
                        downloadProgressService.onError();
                    }
                    onFail(function);
                }
            }
        });
    }

    /**
     * File existence is checked on the calling thread. The save or copy runs on io, and the reply
     * runs on the main thread. The file is treated as an image by its fileName and not by its
     * content.
     */
    private void processDownloadFile(final Context context, final String fileName, String fileUTL, final File file, int needData, int needOpen, final CallBackFunction function, int fromFlag) throws JSONException {
        if (!file.exists()) {
            onFail(function);
        } else {
            // The empty string only starts the chain. The work depends on the captured file and
            // fileName.
            Observable.just("").map(new Function<String, String>() {
                @Override
                public String apply(String s) throws Exception {
                    if (FileUtil.isImage(fileName)) {
                        String absolutePath = file.getAbsolutePath();
                        Bitmap bitmap = ImageUtils.getBitmap(file);
                        boolean result = com.brarator.asp.cherry.flag.util.ImageUtils.Companion.saveBitmapToGallery(context, bitmap, fileName, "");
                        CRLog.d(TAG, "插入相册 =》" + String.valueOf(result));
                        // For images the reported path is the file inside the cherry folder, which
                        // stays there. An empty string means the gallery save failed.
                        return result ? absolutePath : "";
                    } else {
                        // A null from the copy is rejected by RxJava's map as a
                        // NullPointerException, which reaches the error consumer and is also
                        // reported as fail.
                        return moveFileToExternalStorage(context, file, fileName);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String imgPath) throws Exception {
                    CRLog.d(TAG, imgPath + "");
                    // An empty path from the gallery branch gives fail and no toast.
                    if (TextUtils.isEmpty(imgPath)) {
                        onFail(function);
                    } else {
                        if (FileUtil.isImage(fileName)) {
                            ToastUtils.showLong("图片保存成功");
                        } else {
                            ToastUtils.showLong("文件保存成功");
                        }
                        JSONObject json = new JSONObject();
                        json.put("status", "success");
                        // The web side receives the key in exactly this case: "downloadfilePath".
                        json.put("downloadfilePath", imgPath);
                        function.onCallBack(json.toString());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    CRLog.d(TAG, throwable.getMessage() + "");
                    onFail(function);
                }
            });
        }
    }

    /**
     * Sends {"status":"fail"}. If building the JSON throws, it returns without calling back.
     */
    private void onFail(CallBackFunction function) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            function.onCallBack(json.toString());
        } catch (JSONException jSONException) {
            return;
        }
    }

    /**
     * 将文件 转成base64
     *
     * @param file
     */
    private static String fileToBase64(String file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);

            byte[] bytes = new byte[in.available()];

            int length = in.read(bytes);
            base64 = android.util.Base64.encodeToString(bytes, 0, length, android.util.Base64.NO_WRAP);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * 文件名称校验
     *
     * @param fileName
     * @return true 合法
     * false 不合法
     */
    private boolean checkFileNameIsValid(String fileName) {
        // A character class of \ / : * ? " < > |. find() succeeds on a single occurrence, so "a:b"
        // is invalid and "a b.txt" is valid. Dots are allowed.
        String regEx = "[\\\\/:\\*\\?\\\"<>\\|]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileName);
        return !m.find();
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links. The result is true only when the
     * target's parent is the folder itself, so "sub/x" is rejected as well as anything outside. An
     * IOException counts as rejection.
     */
    private static boolean isDirectChild(File dir, String fileName) {
        try {
            File base = dir.getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the old file back through this app's FileProvider and copies it in 1024-byte chunks to
     * the public Downloads folder under fileName. An existing file of that name is truncated and
     * overwritten. Returns the new absolute path, or null when an IOException occurs.
     */
    public static String moveFileToExternalStorage(Context context, File oldFile, String fileName) {

        String newName = null;

        InputStream inputStream = null;

        OutputStream outputStream = null;

        try {

            // getUriForFile throws IllegalArgumentException when no configured path covers the
            // file. That exception is not caught here and, when called from processDownloadFile,
            // ends in the fail callback.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".cherrysdk.provider", oldFile);

            //获取公共下载目录
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

            //新的存储路径
            File newFile = new File(downloadDir, fileName);

            //打开输入流
            inputStream = context.getContentResolver().openInputStream(contentUri);

            if (null != inputStream) {

                //打开输出流

                outputStream = new FileOutputStream(newFile);

                byte[] buffer = new byte[1024];

                int length;

                // The loop stops at end of stream, when read no longer returns a positive count.
                // Each pass writes exactly the bytes just read.
                while ((length = inputStream.read(buffer)) > 0) {

                    outputStream.write(buffer, 0, length);

                }

                outputStream.flush();

            }

            // Set only after the copy loop finished without an IOException. Otherwise the method
            // returns null.
            newName = newFile.getAbsolutePath();
            //删除旧的文件
            if (oldFile.exists()) {
                // The internal copy is removed only after the copy succeeded, so the file ends up
                // only in Downloads.
                oldFile.delete();
            }

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            try {

                if (null != inputStream) {

                    inputStream.close();

                }

                if (null != outputStream) {

                    outputStream.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }
        return newName;
    }

    /**
     * Writes the decoded bytes to one fixed path under the external storage root, creating the
     * file if it is missing and truncating old content, so each call replaces the previous result.
     * The returned File is non-null even when writing fails with an IOException.
     */
    public static File base64ToFile(String base64Code) {
        File file = null;
        File fileSD = Environment.getExternalStorageDirectory();
        FileOutputStream fos = null;
        try {
            file = new File(fileSD, "/Petssions/record/testFile.amr");
            if (!file.exists()) {
                file.createNewFile();
            }
            byte[] buffer = Base64.decode(base64Code, 2);

            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);

            byte[] b = new byte[1024];
            int nRead = 0;
            fos = new FileOutputStream(file);
            while ((nRead = byteArrayInputStream.read(b)) != -1) {
                fos.write(b, 0, nRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
