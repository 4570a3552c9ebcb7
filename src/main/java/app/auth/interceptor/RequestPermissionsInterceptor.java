/*
 * Holds back requests to login-protected paths until authentication succeeds. When the framework's
 * format strategy turns this check on, the URL is matched by substring against a set of path
 * fragments. A match while CRAuth reports no success makes the calling thread poll CRAuth every
 * 200 ms for about ten seconds. If authentication completes, the request proceeds normally;
 * otherwise it proceeds with a Request-Status-Code header of "26001001", the login-required code
 * in ErrorResponseBuilder. Other requests, and all requests when the check is off, pass through
 * untouched.
 */
package app.auth.interceptor;

import android.util.Log;

import app.config.Logger;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.interfaces.TraceLogger;
import com.brarator.asp.cherry.api.outer.CRAuth;
import com.brarator.asp.cherry.api.outer.CRLog;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestPermissionsInterceptor implements Interceptor {
    private static final String TAG = "RequestPermissions[Interceptor]";
    /**
     * Shared by every thread that runs this interceptor, so the blocks below lock on the set
     * itself while filling and scanning it.
     */
    public HashSet<String> authCheckPaths = new HashSet<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        String logTag = RequestPermissionsInterceptor.class.getSimpleName() + chain.request().url().toString();
        if (Logger.debugEnabled) {
            Log.d(TAG, logTag + "");
        }
        TraceLogger traceLogger = Logger.traceLogger;
        if (traceLogger != null){
            traceLogger.debug(TAG, logTag);
        }
        Request original = chain.request();

        Response response;
        // Auth state is read once here; if it is already true, the wait below is skipped even for
        // protected paths.
        Boolean isAuthSuccess = CRAuth.INSTANCE.isAuthSuccess();
        CRLog.i(TAG, "isAuthSuccess:" + isAuthSuccess);
        String requestUrl = original.url().toString();

        Boolean authIntercept = CherryFramework.INSTANCE.getFormatStrategy().authIntercepter();
        if(authIntercept){
            // add auth check req path.
            synchronized (authCheckPaths) {
            authCheckPaths.add("inf/api/appInterface/security/authc");
            authCheckPaths.add("app/api/userSubApp/getSubAppByUser");
            authCheckPaths.add("app/api/userSubApp/getDataByUser");
            authCheckPaths.add("msg/group/");
            authCheckPaths.add("msg/friend/");
            authCheckPaths.add("msg/groupUser/");
            authCheckPaths.add("msg/msg/");
            authCheckPaths.add("msg/groupNotice/");
            authCheckPaths.add("msg/groupMsg/");
            authCheckPaths.add("msg/collect/");
            authCheckPaths.add("msg/userStatus/");
            authCheckPaths.add("msg/subscribe/");
            }

            boolean isAuthCheckPath = false;

            synchronized (authCheckPaths) {
            for (String path: authCheckPaths) {
                // contains() runs against the full URL text, so a fragment such as "msg/msg/"
                // matches anywhere in the host, path or query.
                if (requestUrl.contains(path)) {
                    isAuthCheckPath = true;
                    break;
                }
            }
            }

            //url 命中需认证路径的请求，如果登录认证未通过，则等待认证
            if (isAuthCheckPath && !isAuthSuccess) {
                String info = "request [" + original.url().toString() + "] is refuse ,the loginAuth has not been successful!";
                if (Logger.debugEnabled) {
                    Log.e(TAG,  "" + info);
                }
                traceLogger = Logger.traceLogger;
                if (traceLogger != null){
                    traceLogger.error(TAG, info);
                }
                // 每200ms轮询一次，最多51次（约10s），等待认证
                Boolean isAuthDone = false;
                int count = 0;
                // count <= 50 allows 51 sleeps of 200 ms, about 10.2 s in total; the loop also
                // stops as soon as isAuthSuccess turns true.
                while(!isAuthDone && count <= 50) {
                    try {
                        Thread.sleep(200);
                        count++;
                        isAuthDone = CRAuth.INSTANCE.isAuthSuccess();
                        String wImsg = "isAuthDone count:"+count+" isAuthSuccess:"+isAuthDone;
                        if (Logger.debugEnabled) {
                            Log.d(TAG, "" + wImsg);
                        }
                        traceLogger = Logger.traceLogger;
                        if (traceLogger != null){
                            traceLogger.debug(TAG, wImsg);
                        }
                        if (isAuthDone) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // 超时仍未认证通过，以错误码标记请求
                if (!isAuthDone) {
                    String errorMsg = "以下错误信息为客户端本地组装返回，请求并未发送到服务器，请注意";
                    if (Logger.debugEnabled) {
                        Log.w(TAG, "" + errorMsg);
                    }
                    traceLogger = Logger.traceLogger;
                    if (traceLogger != null){
                        traceLogger.warn(TAG, errorMsg);
                    }
                    // The request still goes down the chain, now carrying the code that
                    // ErrorResponseBuilder maps to its login-required message.
                    return chain.proceed(chain.request().newBuilder().addHeader("Request-Status-Code","26001001").build());
                }

                String wImsg = "进入了sleepThread方法-登录成功返回";
                if (Logger.debugEnabled) {
                    Log.e(TAG, "" + wImsg);
                }
                traceLogger = Logger.traceLogger;
                if (traceLogger != null){
                    traceLogger.error(TAG, wImsg);
                }
            }
        }

        // Reached when the check is off, the path is not protected, auth was already done, or the
        // wait succeeded.
        response = chain.proceed(chain.request());
        return response;
    }
}
