/*
 * Turns a 500 response into a 200 response when its JSON body's top-level object has a
 * "dataPackage" object, keeping the body text unchanged so callers handle it as a normal reply.
 * Only bodies whose media type, lowercased, is exactly "application/json;charset=utf-8" are
 * inspected. All other responses, including 500s with other bodies, pass through. Each request URL
 * is logged first.
 */
package app.auth.interceptor;

import android.text.TextUtils;
import android.util.Log;

import app.config.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class Http500Interceptor implements Interceptor
{
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        String log = Http500Interceptor.class.getSimpleName() + chain.request().url().toString();
        if(Logger.debugEnabled)Log.d("Http500[Interceptor]", "" + log);
        if(Logger.traceLogger != null)Logger.traceLogger.debug("Http500[Interceptor]", log);

        Response response = chain.proceed(chain.request());
        if(response.code() == 500)
        {
            ResponseBody body = response.body();
            // A 500 with no body is returned as is.
            if(body == null)return response;
            MediaType type = body.contentType();
            if(type != null && type.toString() != null)
            {
                if("application/json;charset=utf-8".equals(type.toString().toLowerCase()))
                {
                    try
                    {
                        // Reading drains the body, so the response is rebuilt from the same text
                        // right after this, even when its status stays 500.
                        String temp = body.string();
                        body.close();
                        response = response.newBuilder().body(ResponseBody.create(type, temp)).build();
                        if(!TextUtils.isEmpty(temp))
                        {
                            boolean canShow = false;
                            try {
                                JSONObject obj = new JSONObject(temp);
                                JSONObject dataPackage = obj.getJSONObject("dataPackage");
                                // getJSONObject throws when dataPackage is missing or is not an
                                // object, and optString gives an empty string rather than null for
                                // a missing key. So canShow becomes true exactly when dataPackage
                                // is a JSON object.
                                canShow = dataPackage != null && dataPackage.optString("business") != null;
                            } catch (JSONException e) {
                            }
                            if(canShow) {
                                ResponseBody newBody = ResponseBody.create(response.body().contentType(), temp);
                                response = response.newBuilder().body(newBody).code(200).build();
                            }
                        }
                    }
                    catch(IOException e){ body.close(); throw e; }
                }
            }
        }
        return response;
    }
}
