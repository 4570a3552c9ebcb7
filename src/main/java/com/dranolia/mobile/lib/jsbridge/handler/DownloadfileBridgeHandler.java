/*
 * Serves a JS bridge call that downloads a file and then returns its Base64 data, opens it in a
 * preview, or does both. handler parses the JSON request, URL-encodes the file name if needed, and
 * routes by fileType. "internet" goes through an OkDownload task, and every other value goes
 * through CRDownFile with optional authURL params. Both paths report start, progress, end or error
 * to an optional DowloadProgressService. On completion both hand the file to processDownloadFile,
 * which builds the success JSON, while onFail sends the fail status.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brarator.asp.cherry.api.enums.DownTypeEnum;
import com.brarator.asp.cherry.api.interfaces.IDownloadListener;
import com.brarator.asp.cherry.api.outer.CRDownFile;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.jsbridge.dowload.DowloadProgressService;
import com.dranolia.mobile.lib.service.fileprevew.PreviewFileService;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.单独获取文件base64:     {"needData": "1","needOpen":"0","fileType":"internet","fileName":"中文的新六要#$变量.pdf","fileURL": "..."}
 * 2.单独打开文件:   {"needData": "0","needOpen":"1","fileType":"internet","fileName":"中文的新六要#$变量.pdf","fileURL": "..."}
 * 3.获取文件base64并打开:  {"needData": "1","needOpen":"1","fileType":"internet","fileName":"中文的新六要#$变量.pdf","fileURL": "..."}
 * <p>
 * 使用OkDownload来下载文件
 */
public class DownloadfileBridgeHandler extends BaseBridgeHandler {
    /**
     * Log tag used by the handler and by every listener callback in this class.
     */
    static String TAG = "DownloadfileBridgeHandler";

    /**
     * Reads the flags with optInt, so "1" and 1 both give 1 and a missing key gives 0; later code
     * acts only on the value 1. A request string that is not valid JSON goes to the JSONException
     * branch, gets the fail callback, and starts no download.
     */
    @Override
    public void handler(Context context, String s, CallBackFunction callBackFunction) {
        CRLog.i(TAG, s);
        // Both download paths save into a "cherry" subfolder of the app's private files directory.
        File filesDir = new File(context.getFilesDir(), "cherry");
        // Resets the instance timestamp at the start of every bridge call.
        currentTime = System.currentTimeMillis();
        try {
            JSONObject json = new JSONObject(s);
            String fileType = json.optString("fileType");
            String fileName = json.optString("fileName");
            // previewName keeps the name exactly as sent, while fileName may be URL-encoded below;
            // the encoded name is used on disk and the raw one is shown in the preview.
            String previewName = fileName;
            String fileURL = json.optString("fileURL");
            String authURL = json.optString("authURL");
            //-------------------------是否需要返回base64数据-----------------------
            int needData = json.optInt("needData");
            //------------------------ 是否需要直接打开文件-----------------------
            int needOpen = json.optInt("needOpen");
            // An empty name skips the check. Only names containing whitespace or one of / \ : * ?
            // " < > | are encoded, so "a b.pdf" becomes "a+b.pdf". The sample name in the class
            // comment contains none of these characters, so it is kept as is.
            if (!TextUtils.isEmpty(fileName)) {
                if (!checkFileNameIsValid(fileName)) {
                    fileName = URLEncoder.encode(fileName);
                }
            }
            // Only the exact value "internet" bypasses CRDownFile; every other value, including an
            // empty fileType, goes to downloadFromCherry.
            if ("internet".equals(fileType)) {
                downloadFromNet(context, filesDir, fileName, previewName, fileURL, needData, needOpen, callBackFunction);
            } else {
                // "localNet" and any unlisted type leave params empty; "auth" and "decrypt" behave
                // the same and add authURL only when it is non-empty.
                HashMap<String, Object> params = new HashMap<>();
                if ("localNet".equals(fileType)) {
                    //内网环境不需要加参数
                } else if ("auth".equals(fileType)) {
                    if (!TextUtils.isEmpty(authURL)) {
                        params.put("authURL", authURL);
                    }
                } else if ("decrypt".equals(fileType)) {
                    if (!TextUtils.isEmpty(authURL)) {
                        params.put("authURL", authURL);
                    }
                }
                downloadFromCherry(context, filesDir, fileName, previewName, fileURL, params, needData, needOpen, callBackFunction);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onFail(callBackFunction);
        }
    }

    /**
     * 开始使用cherry 下载
     *
     * @param context          上下文
     * @param filesDir         根目录
     * @param fileName         文件名
     * @param previewName      预览时显示的文件名（未编码）
     * @param fileURL          文件地址
     * @param params           下载参数
     * @param needData         是否需要返回b64数据
     * @param needOpen         是否需要直接打开
     * @param callBackFunction 回调方法
     */
    private void downloadFromCherry(Context context, File filesDir, String fileName, String previewName, String fileURL, HashMap<String, Object> params, int needData, int needOpen, CallBackFunction callBackFunction) {
        DownTypeEnum downTypeEnum = DownTypeEnum.LOCAL;
        if (!TextUtils.isEmpty(fileURL) && (fileURL.startsWith("http://") || fileURL.startsWith("https://"))) {
            downTypeEnum = DownTypeEnum.REMOTE;
        }

        //获取下载进度服务
        DowloadProgressService dowloadProgress = (DowloadProgressService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(DowloadProgressService.class.getName());

        CRDownFile.INSTANCE.downLoadFile(fileURL, fileName, filesDir.getAbsolutePath(), downTypeEnum, params, new IDownloadListener() {
            @Override
            public void taskStart() {
                CRLog.i(TAG, "taskStart fileURL:" + fileURL);
                //开始下载
                if (dowloadProgress != null) {
                    dowloadProgress.onStart();
                }
            }

            @Override
            public void progress(int i, long l, long l1) {
                // Only the first int argument is forwarded as the progress value; the two long
                // arguments are ignored.
                if (dowloadProgress != null) {
                    dowloadProgress.onProgress(i);
                }
            }

            @Override
            public void taskEnd() {
                CRLog.i(TAG, "taskEnd");
                if (null != dowloadProgress) {
                    dowloadProgress.onEnd();
                }
                // Rebuilds the expected path from the directory and the possibly encoded name;
                // processDownloadFile checks that the file exists and reports fail if it does not.
                File downloadfile = new File(filesDir.getAbsolutePath() + "/" + fileName);
                processDownloadFile(context, previewName, fileURL, downloadfile, needData, needOpen, callBackFunction);
            }

            @Override
            public void taskError(String errorMsg) {
                if (null != dowloadProgress) {
                    dowloadProgress.onError();
                }
                // A CRDownFile error moves the progress service to its error state and sends the
                // fail status; errorMsg is not passed on.
                onFail(callBackFunction);
            }
        });
    }

    /**
     * 直接下载网络文件
     *
     * @param context          上下文对象
     * @param filesDir         根目录
     * @param fileName         文件名
     * @param previewName      预览时显示的文件名（未编码）
     * @param fileURL          网络地址
     * @param needData         是否返回b64
     * @param needOpen         是否打开文件
     * @param callBackFunction h5 回调
     */
    private void downloadFromNet(Context context, File filesDir, String fileName, String previewName, String fileURL, int needData, int needOpen, CallBackFunction callBackFunction) {
        DowloadProgressService dowloadProgress = (DowloadProgressService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(DowloadProgressService.class.getName());
        // Progress callbacks come at most every 150 ms. setPassIfAlreadyCompleted(false) makes
        // OkDownload fetch the file again even if an earlier run already completed it.
        DownloadTask downloadTask = new DownloadTask.Builder(fileURL, filesDir)
                .setFilename(fileName)
                .setIsCherryDownload(false)
                .setMinIntervalMillisCallbackProcess(150)
                .setPassIfAlreadyCompleted(false)
                .build();

        //监听文件下载
        downloadTask.enqueue(new DownloadListener4WithSpeed() {
            // Holds the total size reported by infoReady; it stays 0 until then or if the reported
            // length is 0.
            private Long totalLength = 0L;

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset,
                                      @NonNull SpeedCalculator blockSpeed) {

                //不上报每一块下载的进度，只计算整体完成的百分比
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                // With no known length, a 20 MiB (20,971,520 bytes) denominator is assumed. For
                // example, 5,242,880 bytes received gives 25. With a real length of 2,000,000,
                // receiving 500,000 bytes also gives 25.
                if (totalLength == 0L) {
                    //避免除0的异常
                    totalLength = 1024 * 1024 * 20L;
                }

                long progressValue = currentOffset * 100 / totalLength;
                CRLog.i(TAG, "progress fileURL:" + task.getUrl() + "  >>progress:" + progressValue);
                if (null != dowloadProgress) {
                    dowloadProgress.onProgress((int) progressValue);
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause,
                                @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                CRLog.d(TAG, String.format("taskEnd cause:%s", cause));
                // Only EndCause.COMPLETED counts as success; every other cause (cancel, error, and
                // so on) ends in onError and the fail callback.
                if (cause == EndCause.COMPLETED) {
                    if (null != dowloadProgress) {
                        dowloadProgress.onEnd();
                    }
                    // Uses the task's own file rather than rebuilding the path, unlike the
                    // CRDownFile path.
                    processDownloadFile(context, previewName, fileURL, task.getFile(), needData, needOpen, callBackFunction);
                } else {
                    if (null != dowloadProgress) {
                        dowloadProgress.onError();
                    }
                    onFail(callBackFunction);
                }
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex,
                                     @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
            }
        });

    }

    /**
     * Set when the instance is created and overwritten at the start of every handler call.
     */
    long currentTime = System.currentTimeMillis();

    /**
     * 1. 根据需求是否需要返回b64数据，如果需要，则直接将数据转换后返回
     * 2. 根据是否需要直接打开文件，如果需要，则直接使用预览服务直接打开文件
     */
    private void processDownloadFile(Context context, String fileName, String fileURL, File downloadfile, int needData, int needOpen, CallBackFunction callBackFunction) {
        // A missing file reports fail whatever the flags say.
        if (downloadfile.exists()) {
            //----------------------如果返回base64--------------------------------
            if (1 == needData) {
                // The file's size is taken from available() on a freshly opened stream, which is
                // closed again at once.
                File outputFile = new File(downloadfile.getAbsolutePath());
                if (downloadfile.exists()) {
                    try {
                        //5M以内进行b64，其余大文件不进行处理
                        int fileDataLength;
                        try (FileInputStream sizeStream = new FileInputStream(outputFile)) {
                            fileDataLength = sizeStream.available();
                        }
                        // The limit is 5,242,880 bytes. A 6,000,000-byte file gets a success reply
                        // with its path, an empty base64 and an errorInfo message instead of being
                        // encoded.
                        if (fileDataLength > 1024 * 1024 * 5) {
                            JSONObject callbackObj = new JSONObject();
                            callbackObj.put("status", "success");
                            callbackObj.put("downloadfilePath", downloadfile.getAbsolutePath());
                            callbackObj.put("base64", "");
                            callbackObj.put("errorInfo", "数据长度超过上限5M,请在PC端查看");
                            callBackFunction.onCallBack(callbackObj.toString());
                        } else {
                            //进行b64处理
                            Observable.just(downloadfile.getAbsolutePath())
                                    .map(DownloadfileBridgeHandler::fileToBase64).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(base64 -> {
                                // Runs on the main thread after fileToBase64 has run on the io
                                // scheduler.
                                JSONObject callbackObj = new JSONObject();
                                callbackObj.put("status", "success");
                                callbackObj.put("downloadfilePath", downloadfile.getAbsolutePath());
                                callbackObj.put("base64", base64);
                                callBackFunction.onCallBack(callbackObj.toString());
                            }, throwable -> {
                                // A null result from fileToBase64 makes RxJava's map fail, so an
                                // unreadable file also lands here and gets the fail status.
                                onFail(callBackFunction);
                            });
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            //------------------------- 如果没有下载失败文件，且需要打开--------------------
            if (1 == needOpen) {
                // If no preview service is registered, the open step is skipped and this branch
                // sends no callback.
                PreviewFileService previewService = (PreviewFileService) JsBridgeServerManager.INSTANCE.getExtServiceByInterface(PreviewFileService.class.getName());
                if (null != previewService) {
                    //打开文件前告诉js下载成功
                    try {
                        JSONObject callbackObj = new JSONObject();
                        callbackObj.put("status", "success");
                        // When needData is also 1, the Base64 branch sends the single success
                        // reply, so this one is suppressed to avoid a second callback.
                        if (1 != needData) {
                            callBackFunction.onCallBack(callbackObj.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //开始进行预览文件操作
                    previewService.previewFile(context, fileName, fileURL, downloadfile.getAbsolutePath());
                }
            }
        } else {
            onFail(callBackFunction);
        }

    }

    /**
     * 失败处理
     *
     * @param callBackFunction h5 回调
     */
    private void onFail(CallBackFunction callBackFunction) {
        // Builds the {"status":"fail"} reply used by every failure path; a JSONException here is
        // swallowed and no callback is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "fail");
            callBackFunction.onCallBack(jsonObject.toString());
        } catch (JSONException ex) {
        }
    }

    /**
     * 将文件转换成Base64字符串
     *
     * @param path 文件路径
     * @return base64字符串
     */
    private static String fileToBase64(String path) {
        String base64 = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            // The buffer is sized by available() and filled by a single read; only the count that
            // read returns is encoded. Any IO error leaves the result null.
            byte[] bytes = new byte[in.available()];
            base64 = android.util.Base64.encodeToString(bytes, 0, in.read(bytes), 2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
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
     * 将base64字符解析成文件并保存到手机
     */
    public static File base64ToFile(String base64Code) {
        File file = null;
        FileOutputStream fos = null;
        try {
            // Always writes to the same fixed path under the external storage directory, so each
            // call overwrites the previous file.
            file = new File(Environment.getExternalStorageDirectory(), "/Petssions/record/testFile.amr");

            // Creates the parent directories and an empty file the first time.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            // Decodes the whole string into memory first, then copies it to the file in 1024-byte
            // chunks.
            byte[] buffer = Base64.decode(base64Code, Base64.NO_WRAP);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            byte[] b1 = new byte[1024];
            fos = new FileOutputStream(file);
            int len = -1;
            while ((len = bais.read(b1)) != -1)
                fos.write(b1, 0, len);
        } catch (IOException e1) {
            // IO errors are only printed, so the returned File can be present but empty or partly
            // written.
            e1.printStackTrace();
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

    /**
     * Returns true when the name contains none of the characters listed below; a single match
     * makes it false.
     */
    private boolean checkFileNameIsValid(String filename) {
        //特殊符号/、\、:、*、?、\"、<、>、|  以及参与编码的空字符
        String regex = "[\\s\\\\/:\\*\\?\\\"<>\\|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(filename);
        return !m.find();
    }

}
