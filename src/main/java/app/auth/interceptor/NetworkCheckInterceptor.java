/*
 * Checks connectivity before each request. When offline, it blocks the calling thread for up to
 * about three seconds while polling NetworkUtil, then sends the request on with a
 * Request-Status-Code header of "400", a code ErrorResponseBuilder also handles. Online requests
 * pass through unchanged. Logging goes to Logcat when Logger.debugEnabled is set and to
 * Logger.traceLogger when one is installed.
 */
package app.auth.interceptor;

import android.util.Log;

import app.config.Logger;

import com.brarator.asp.cherry.api.interfaces.TraceLogger;
import com.brarator.asp.cherry.utils.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkCheckInterceptor implements Interceptor {
    private static final String TAG = "NetworkCheck[Interceptor]";


    @Override
    public Response intercept(Chain chain) throws IOException {
        String logTag = NetworkCheckInterceptor.class.getSimpleName() + chain.request().url().toString();
        if (Logger.debugEnabled) {
            Log.d(TAG, logTag + "");
        }
        TraceLogger traceLogger = Logger.traceLogger;
        if (traceLogger != null){
            traceLogger.debug(TAG, logTag);
        }
        Request original = chain.request();
        //网络状态判断
        Boolean networkEnv = NetworkUtil.isConnected();
        long start = System.currentTimeMillis();
        Log.i(TAG, "等待网络:" + Thread.currentThread().getName() + start);
        // The wait only delays the request, and its outcome is not read back.
        if (!networkEnv)
            waitForNetWork(0, original.url().toString());
        Log.i(TAG, "等待网络:" + Thread.currentThread().getName() + (System.currentTimeMillis() - start));

        Response response;
        if (networkEnv) {
            String info = "network [" + networkEnv + "] ";
            if (Logger.debugEnabled) {
                Log.e(TAG, info + "");
            }
            traceLogger = Logger.traceLogger;
            if (traceLogger != null){
                traceLogger.error(TAG, info);
            }
            response = chain.proceed(chain.request());
        } else {
            response = chain.proceed(chain.request().newBuilder().addHeader("Request-Status-Code", "400").build());
        }

        return response;
    }

    //等待网络连接，每次间隔1s，最多等待约3s
    public final void waitForNetWork(int count, String url) {
        String info = "进入了sleepThread方法isWaitNetworkConnect" + "count:" + count + " url:" + url;
        if (Logger.debugEnabled) {
            Log.e(TAG, info + "");
        }
        TraceLogger traceLogger = Logger.traceLogger;
        if (traceLogger != null){
            traceLogger.error(TAG, info);
        }
        try {
            // Trace from count 0: the first call sleeps and makes count 1 and recurses, the next
            // makes it 2 and recurses, and the third makes it 3, where count < 3 fails, so at most
            // three one-second sleeps run.
            Thread.sleep(1000);
            count++;
            Boolean isWaitNetworkConnect = NetworkUtil.isConnected();
            if (!isWaitNetworkConnect && count < 3) {
                waitForNetWork(count, url);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (Logger.debugEnabled) {
            Log.e(TAG, "" + "结束进入了sleepThread方法-isWaitNetworkConnect");
        }
        traceLogger = Logger.traceLogger;
        if (traceLogger != null){
            traceLogger.error(TAG, "结束进入了sleepThread方法-isWaitNetworkConnect");
        }
    }
}
