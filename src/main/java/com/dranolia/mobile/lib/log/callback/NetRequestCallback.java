/*
 * Times network requests and records each finished one as a RequestEventBean event. onReqNetStart
 * saves a start time under the hash code of url plus body. The success and failure callbacks look
 * up the same key, clamp the start time, build the event with an absolute URL, shortened text and
 * status "0" or "1", add it through EventHelper, then delete the key. Requests with the same url
 * and body share one key, and a finish with no saved start is ignored.
 */
package com.dranolia.mobile.lib.log.callback;

import android.text.TextUtils;
import android.util.SparseLongArray;

import com.brarator.asp.cherry.CherryFramework;
import com.brarator.asp.cherry.api.interfaces.LogsIntercepter;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.event.RequestEventBean;

/**
 * 网络请求接口回调
 */
public class NetRequestCallback implements LogsIntercepter {
    // 网络请求开始时间
    private SparseLongArray requestTimeArray = new SparseLongArray(100);

    @Override
    public void onReqNetStart(String url, String body) {
        // SparseLongArray returns 0 for a missing key, so only the first start for a pending key
        // is kept.
        if (requestTimeArray.get((url + body).hashCode()) == 0) {
            requestTimeArray.put((url + body).hashCode(), System.currentTimeMillis());
        }
    }

    /**
     * Clamps the start time: if it is 0 or less, it returns now minus 500 ms; if it is more than a
     * minute old, it returns now minus 60000, so with now at 100000 and a start at 30000 the
     * result is 40000.
     */
    private long fixStartTime(long requestStartTime) {
        if (requestStartTime <= 0) {
            return System.currentTimeMillis() - 500;

        } else if (System.currentTimeMillis() - requestStartTime > 60 * 1000l) {
            return System.currentTimeMillis() - 60 * 1000l;
        }
        return requestStartTime;
    }

    @Override
    public void onReqNetSucess(String url, String body, String responseJson) {
        if (requestTimeArray.get((url + body).hashCode()) != 0) {
            // A relative url is joined to the framework's base URL; one that starts with "http" is
            // used as it is.
            String string = CherryFramework.INSTANCE.getFormatStrategy().baseUrl() + url;
            if (url != null && url.startsWith("http")) {
                string = url;
            }
            RequestEventBean requestEventBean = new RequestEventBean.Builder()
                    .request_id(String.valueOf(System.currentTimeMillis()))
                    .request_start_time(fixStartTime(requestTimeArray.get((url + body).hashCode())))
                    .request_end_time(System.currentTimeMillis())
                    .request_url(string)
                    .request_params(TextUtils.isEmpty(body) ? "" : body.length() > 1024 ? body.substring(0, 1024) : body)
                    .request_resoponse_data("")
                    .request_status("0").build();
            EventHelper.addEvent(requestEventBean);
            try {
                // Deleting the key lets the same url and body be timed again on its next start.
                requestTimeArray.delete((url + body).hashCode());
            } catch (Exception e) {
                CRLog.e("NetRequestCallback", "errorInfo->" + e.getLocalizedMessage());
            }
        }

    }

    @Override
    public void onReqNetFail(String url, String body, String errorInfo) {
        // A failure with no saved start is dropped, just like a success.
        if (requestTimeArray.get((url + body).hashCode()) != 0) {
            RequestEventBean.Builder builder = new RequestEventBean.Builder()
                    .request_id(String.valueOf(System.currentTimeMillis()))
                    .request_start_time(fixStartTime(requestTimeArray.get((url + body).hashCode())))
                    .request_end_time(System.currentTimeMillis())
                    .request_url(url != null && url.startsWith("http") ? url : CherryFramework.INSTANCE.getFormatStrategy().baseUrl() + url)
                    .request_params("")
                    .request_resoponse_data("");
            if (!TextUtils.isEmpty(errorInfo)) {
                // Error text is capped at 5120 characters, and a null or empty value becomes "".
                if (errorInfo.length() > 5 * 1024) {
                    errorInfo = errorInfo.substring(0, 5 * 1024);
                }
            } else {
                errorInfo = "";
            }
            RequestEventBean requestEventBean = builder
                    .request_errorinfo(errorInfo)
                    .request_status("1").build();
            EventHelper.addEvent(requestEventBean);
            try {
                requestTimeArray.delete((url + body).hashCode());
            } catch (Exception e) {
                CRLog.e("NetRequestCallback", "errorInfo->" + e.getLocalizedMessage());
            }
        }
    }
}
