/*
 * Tracks a file download for an Activity and reports progress and the outcome to an
 * OnFileDownloadListener. The constructor chooses the attachment directory and starts a one-second
 * timer that estimates progress from the app's received-byte counter. For an AppCompatActivity it
 * also disposes both the timer and the download when the activity is destroyed. downloadAttach
 * runs either the local chain (fetch bytes, then write a file) or the remote chain on the io
 * scheduler and delivers on the main thread. A path stops the timer and reports 100 and then the
 * path, while a null path or an error stops the timer and reports onError. Timer ticks that fire
 * before setListener are dropped.
 */
package com.dranolia.mobile.lib.jsbridge.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.brarator.asp.cherry.api.outer.CRLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class FileDownHelper {
    /**
     * 64 KiB, so each read in InputStreamTOByte asks for up to 65,536 bytes.
     */
    private static final int BUFFER_SIZE = 64 * 1024;
    public String path;
    private File mAttachFile;
    private String fileUrl, fileName, authUrl;
    private boolean isDecrypt;
    OnFileDownloadListener listener;
    //设置默认的文件大小
    private int fileSize = 10 * 1000 * 1000;
    Activity context;

    /**
     * Read only in the constructor, and static, so setting it redirects the directory of every
     * instance created afterwards to external storage.
     */
    public static boolean debug = false;
    public static boolean flag = true;

    /**
     * Both the progress timer and the download observer read this field on the main thread.
     */
    public void setListener(OnFileDownloadListener listener) {
        this.listener = listener;
    }

    public FileDownHelper(Activity context, String fileName, String fileUrl, String authUrl, boolean isDecrypt) {
        this.context = context;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.authUrl = authUrl;
        this.isDecrypt = isDecrypt;
        // Names getFilesDir()/dranolia; the directory is not created here.
        mAttachFile = new File(context.getFilesDir(), "dranolia");
        if (debug) {
            mAttachFile = new File(Environment.getExternalStorageDirectory() + "/dranolia/attach");
        }
        // Started in the constructor, so ticks begin one second after construction even if
        // downloadAttach is never called.
        showNetSpeed();
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void destroy() {
                    // subscribeDownload stays null until downloadAttach subscribes, hence its null
                    // check.
                    if (subscribe_auto != null && !subscribe_auto.isDisposed()) {
                        subscribe_auto.dispose();
                    }
                    if (subscribeDownload != null && !subscribeDownload.isDisposed()) {
                        subscribeDownload.dispose();
                    }
                }
            });
        }
    }

    /**
     * Both start at 0, so the first tick divides by the whole time since the epoch and its speed
     * comes out as 0 in nearly all cases.
     */
    private long lastTimeStamp;
    private long lastTotalRxBytes;

    /**
     * Running byte estimate summed each tick; it is an int, and only the division below widens it
     * to long.
     */
    private int netAddValue;
    private Disposable subscribeDownload;
    private Disposable subscribe_auto;

    /**
     * 获取总接收流量（KB），当前应用不支持流量统计时返回 0
     */
    private long getTotalRxBytes() {
        // Support is checked for this app's uid, and the returned value is this app's received
        // total in KB.
        long uidRxBytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return uidRxBytes == TrafficStats.UNSUPPORTED ? 0 : (uidRxBytes / 1024);//转为KB
    }

    //计算网速并回调下载进度
    private void showNetSpeed() {
        // Ticks arrive on the main thread, so the speed fields and the listener are only touched
        // there.
        subscribe_auto = Observable.interval(1000, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                long nowTotalRxBytes = getTotalRxBytes();
                long nowTimeStamp = System.currentTimeMillis();
                // Worked example: 600 KB more received over 1200 ms gives 600 * 1000 / 1200 = 500
                // KB/s.
                long netSpeed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
                lastTimeStamp = nowTimeStamp;
                lastTotalRxBytes = nowTotalRxBytes;
                // Adds one second's worth in bytes: 500 KB/s adds 512,000. The product below is
                // computed as long.
                netAddValue += netSpeed * 1024;//换成B
                //设置值的大小  最多是 10M 的文件
                int temp = (int) ((long) netAddValue * 100 / fileSize);

                // With fileSize 10,000,000, a netAddValue of 5,120,000 gives 51. Values above 100
                // report 98, leaving 100 to the success path, while exactly 100 passes through.
                if (temp > 100) {
                    if (listener != null) {
                        listener.onProgress(98);
                    }
                } else {
                    if (listener != null) {
                        listener.onProgress(temp);
                    }

                }
            }
        });
    }


    /**
     * @param isRemote 是否通过网络下载
     */
    public void downloadAttach(final boolean isRemote) {
        // Local chain: the fetched bytes go to writeFile2SD, and its path becomes the emitted
        // item; in RxJava 2 a null returned from either map reaches onError as a
        // NullPointerException.
        Observable<String> localObser = Observable.just("").map(new Function<String, byte[]>() {
            @Override
            public byte[] apply(String s) throws Exception {
                return downloadAttach(fileUrl, fileName, authUrl, isDecrypt);
            }
        }).map(new Function<byte[], String>() {
            @Override
            public String apply(byte[] a) throws Exception {
                return writeFile2SD(fileName, a);
            }
        }).subscribeOn(Schedulers.io());

        Observable<String> remote = Observable.just("").flatMap(new Function<String, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(String url) throws Exception {
                return downloadAttachForNet(fileUrl);
            }
        }).subscribeOn(Schedulers.io());
        // isRemote chooses the chain, and each chain already subscribes on io; the subscribeOn
        // nearest the source takes effect.
        Observable<String> t = isRemote ? remote : localObser;
        t.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so the lifecycle observer can cancel the download on destroy.
                subscribeDownload = d;
            }

            @Override
            public void onError(Throwable e) {
                // The timer is stopped before reporting, so no further onProgress calls follow
                // onError.
                if (subscribe_auto != null) {
                    subscribe_auto.dispose();
                }
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(final String filePath) {
                CRLog.d("onNext----", "" + filePath);
                if (subscribe_auto != null) {
                    subscribe_auto.dispose();
                }
                if (filePath == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                } else {
                    if (listener != null) {
                        // Full progress is reported before the path, so the listener sees 100
                        // ahead of onSucess.
                        listener.onProgress(100);
                        CRLog.d("postDelayed----", "" + filePath);
                        listener.onSucess(filePath);
                    }
                }
            }
        });

    }

    /**
     * Buffers the whole stream in memory and returns it as one array; the caller keeps ownership
     * of in, which is not closed here.
     */
    public static byte[] InputStreamTOByte(InputStream in) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int count = -1;
        while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
            outStream.write(data, 0, count);

        byte[] temp = outStream.toByteArray();
        outStream.close();
        return temp;
    }

    private byte[] downloadAttach(String fileUrl, String fileName, String authUrl, boolean isDecrypt) {
        byte[] fileData = new byte[0];
        HashMap<String, String> params = new HashMap<>();
        params.put("fileUrl", fileUrl);
        params.put("fileName", fileName);
        if (!TextUtils.isEmpty(authUrl)) {
            params.put("authUrl", authUrl);
        }
        if (fileUrl.startsWith("http://") || fileUrl.startsWith("https://")) {
            params.put("sourceType", "remote");
        }
        return fileData;
    }

    /**
     * Any exception inside is printed and turned into a null path.
     */
    private String writeFile2SD(String fileName, byte[] images) {
        try {
            File f = null;
            CRLog.d("文件操作完毕", "" + f.exists());
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private long getUsableSpace(File path) {
        // From API 9 File.getUsableSpace is used. Older versions multiply StatFs block size by
        // available blocks after casting both to long, so 4096 * 1,000,000 = 4,096,000,000 does
        // not overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }
        StatFs stats = new StatFs(path.getPath());
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    /**
     * onProgress receives a percentage, not a size: timer ticks pass at most 100 and success
     * passes exactly 100.
     */
    public interface OnFileDownloadListener {
        public void onProgress(int fileSize);

        public void onSucess(String filePath);

        public void onError();

    }

    public Observable<String> downloadAttachForNet(final String filePath) {
        return null;
    }


}
