/*
 * Saves or downloads a file named by the page into a "cherry" folder under the app's files
 * directory. It then hands the file to a registered PreviewFileService and replies with JSON:
 * status 0 on success, or -1 with an errorInfo text. The name must be non-empty, must contain a
 * dot and must resolve inside that folder. Next, base64 fileContent is written directly if
 * present; otherwise fileUrl is fetched through CRDownFile, as REMOTE for http/https URLs and
 * LOCAL for anything else. Download events are reported to an optional DowloadProgressService, and
 * download replies are posted to the main looper. Any exception thrown along the way, including
 * bad JSON, becomes a status -1 parameter error.
 */
package com.dranolia.mobile.lib.jsbridge.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.builder.CRParameter;
import com.brarator.asp.cherry.api.enums.DownTypeEnum;
import com.brarator.asp.cherry.api.interfaces.IDownloadListener;
import com.brarator.asp.cherry.api.outer.CRDownFile;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRSecurity;
import com.dranolia.mobile.cherryx.webcore.jsbridge.CallBackFunction;
import com.dranolia.mobile.lib.jsbridge.JsBridgeServerManager;
import com.dranolia.mobile.lib.jsbridge.dowload.DowloadProgressService;
import com.blankj.utilcode.util.FileIOUtils;
import com.dranolia.mobile.lib.service.fileprevew.PreviewFileService;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONObject;

public class PreviewFileBridgeHandler extends BaseBridgeHandler {

    private String TAG = "NativeOpenFileBridgeHandler";

    @Override
    public void handler(Context context, String data, CallBackFunction callBackFunction) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            String fileName = jsonObject.optString("fileName");
            String fileContent = jsonObject.optString("fileContent");
            String fileUrl = jsonObject.optString("fileUrl");
            if (TextUtils.isEmpty(fileName)) {
                callBackFunction.onCallBack(new CRParameter.Builder()
                        .add("status", "-1")
                        .add("errorInfo", "h5传参错误")
                        .build().toString());
                return;
            }

            // A name with no dot, such as "report", is rejected; "report.pdf" passes.
            if (!fileName.contains(".")) {
                callBackFunction.onCallBack(new CRParameter.Builder()
                        .add("status", "-1")
                        .add("errorInfo", "h5传参错误,请传入正确的文件名称")
                        .build().toString());
                return;
            }

            // The trailing separator matters because the download branch builds the target path as
            // path + fileName with no separator of its own.
            String path = context.getFilesDir().getAbsolutePath() + "/cherry/";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

            // Canonical paths resolve ".." segments and links, so a name such as "../x.txt" lands
            // outside the folder and is rejected before anything is written or downloaded.
            if (!isInsideFolder(file, new File(path, fileName))) {
                callBackFunction.onCallBack(new CRParameter.Builder()
                        .add("status", "-1")
                        .add("errorInfo", "h5传参错误,请传入正确的文件名称")
                        .build().toString());
                return;
            }

            // Inline content takes priority. When fileContent is non-empty, nothing is downloaded
            // and fileUrl is only passed on to the preview service.
            if (!TextUtils.isEmpty(fileContent)) {
                byte[] bytes = CRSecurity.INSTANCE.base64Decode(fileContent.getBytes());

                File file1 = new File(path + "/" + fileName);

                if (FileIOUtils.writeFileFromBytesByStream(file1, bytes)) {
                    PreviewFileService previewByInterface = (PreviewFileService) JsBridgeServerManager.INSTANCE
                            .getExtServiceByInterface(PreviewFileService.class.getName());

                    if (null != previewByInterface) {
                        // The preview service gets the URL-decoded name for display, while the
                        // stored file keeps the raw name. For example, "a%20b.pdf" or "a+b.pdf" is
                        // shown as "a b.pdf".
                        previewByInterface.previewFile(context, URLDecoder.decode(fileName), fileUrl, file1.getAbsolutePath());
                    }
                    // Status 0 is sent even when no preview service is registered; only a failed
                    // write produces -1 here.
                    callBackFunction.onCallBack(new CRParameter.Builder()
                            .add("status", "0")
                            .build().toString());
                } else {
                    callBackFunction.onCallBack(new CRParameter.Builder()
                            .add("status", "-1")
                            .add("errorInfo", "文件写入失败")
                            .build().toString());
                }

            } else if (!TextUtils.isEmpty(fileUrl)) {

                DownTypeEnum type;
                if (fileUrl.startsWith("http://") || fileUrl.startsWith("https://")) {
                    type = DownTypeEnum.REMOTE;
                } else {
                    type = DownTypeEnum.LOCAL;
                }

                // The service is looked up once before the download starts, so every listener
                // callback uses the same, possibly null, reference.
                DowloadProgressService progressService = (DowloadProgressService) JsBridgeServerManager.INSTANCE
                        .getExtServiceByInterface(DowloadProgressService.class.getName());

                CRDownFile.INSTANCE.downLoadFile(fileUrl, fileName, path, type, new HashMap<>(),
                        new IDownloadListener() {

                            @Override
                            public void progress(int percent, long current, long total) {
                                if (progressService != null) {
                                    progressService.onProgress(percent);
                                }
                            }

                            @Override
                            public void taskStart() {
                                if (progressService != null) {
                                    progressService.onStart();
                                }
                            }

                            @Override
                            public void taskError(String s) {
                                CRLog.d(TAG, "taskError");

                                if (progressService != null) {
                                    progressService.onError();
                                }

                                // The error reply is posted to the main looper's thread rather
                                // than sent from the thread that calls the listener.
                                new Handler(Looper.getMainLooper()).post(() ->
                                        callBackFunction.onCallBack(new CRParameter.Builder()
                                                .add("status", "-1")
                                                .add("errorInfo", s)
                                                .build().toString()));
                            }

                            @Override
                            public void taskEnd() {
                                if (progressService != null) {
                                    progressService.onError();
                                }

                                // The downloaded file is located as path + fileName, which relies
                                // on path ending with "/". If that file does not exist, taskEnd
                                // sends no reply to the page.
                                File file = new File(path + fileName);
                                if (file.exists()) {
                                    PreviewFileService previewByInterface = (PreviewFileService) JsBridgeServerManager.INSTANCE
                                            .getExtServiceByInterface(PreviewFileService.class.getName());

                                    if (null != previewByInterface) {
                                        previewByInterface.previewFile(context, URLDecoder.decode(fileName), fileUrl, file.getAbsolutePath());
                                    }

                                    // Like the error reply, the success reply is posted to the
                                    // main looper after the preview service has been called.
                                    new Handler(Looper.getMainLooper()).post(() ->
                                            callBackFunction.onCallBack(new CRParameter.Builder()
                                                    .add("status", "0")
                                                    .build().toString()));

                                    CRLog.d("taskEnd", "file->" + file.getAbsolutePath());
                                }

                            }
                        });
            }

        } catch (Exception e) {
            // This reports JSON parse errors, the IOException from isInsideFolder and any other
            // exception thrown on this thread with the same parameter-error message. Exceptions
            // inside the download listener are not caught here.
            callBackFunction.onCallBack(new CRParameter.Builder()
                    .add("status", "-1")
                    .add("errorInfo", "h5传参错误")
                    .build().toString());
        }
    }

    /**
     * Appending the separator to the base keeps a sibling folder such as ".../cherry2/x" from
     * matching ".../cherry". The target passes only if its canonical path starts with the folder's
     * canonical path followed by "/".
     */
    private static boolean isInsideFolder(File folder, File target) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

}
