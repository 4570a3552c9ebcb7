/*
 * Rewrites 204 and 205 responses into code 200 with a small JSON body holding status "HTTP204" and
 * an errorInfo text that names the original code, so callers expecting a JSON body always get one.
 * Every other response passes unchanged, and each request URL is logged before the call proceeds.
 */
package app.auth.interceptor;

import android.util.Log;

import java.io.IOException;

import app.config.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class Http204Interceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        String log = Http204Interceptor.class.getSimpleName() + chain.request().url().toString();
        if(Logger.debugEnabled)Log.d("HTTP204[Interceptor]", "" + log);
        if(Logger.traceLogger != null)Logger.traceLogger.debug("HTTP204[Interceptor]", log);

        Response response = chain.proceed(chain.request());
        if(response.code() == 204||response.code() == 205)
        {
            JSONObject object = new JSONObject();
            try {
                object.put("status","HTTP204");
                object.put("errorInfo","状态码"+response.code()+"(参考HTTP状态码204/205说明)");
            } catch (JSONException e) {
            }
            ResponseBody newBody = ResponseBody.create(response.body().contentType(),object.toString());
            // For example, a 205 reply becomes a 200 whose errorInfo contains "205"; headers and
            // other fields carry over through newBuilder.
            response =response.newBuilder().body(newBody).code(200).build();
        }
        return response;
    }
}
