/*
 * Receives event JSON sent from H5 pages, normalizes its logInfo payload and forwards the result
 * to EventHelper.addH5PageEvent. A base object is built by serializing an H5EventBean that holds
 * only the event type. The logInfo fields are then patched with defaults (data source, empty
 * event_data, timestamps, virtual-page flag, refer path and id) and merged over that base. After
 * forwarding, the event's page id and path are stored through EventHelper, so a later event that
 * lacks a refer can inherit them. A JSONException before or after the merge aborts the whole
 * event.
 */
package com.dranolia.mobile.lib.log.serviceImpl;

import android.text.TextUtils;

import com.brarator.asp.cherry.api.interfaces.H5EventService;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.event.H5EventBean;
import com.dranolia.mobile.lib.log.model.event.PageEventBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AddEventImpl implements H5EventService {
    public static long INVALID_KEY_VALUE = -1l;

    @Override
    public void dispatchData(String eventString) {
        CRLog.i("AddEventHandler", eventString);
        if (TextUtils.isEmpty(eventString)) {
            return;
        }
        try {
            // A payload wrapped in quotes is treated as an escaped JSON string: the outer quotes
            // are dropped and each \" becomes a plain quote.
            if (eventString.startsWith("\"") && eventString.endsWith("\"")) {
                eventString = eventString.substring(1, eventString.length() - 1);
                eventString = eventString.replace("\\\"", "\"");
            }
            JSONObject jsonObject = new JSONObject(eventString);
            String eventType = jsonObject.optString("type");
            String logInfo = jsonObject.optString("logInfo");

            H5EventBean eventBean = new H5EventBean.Builder()
                    .event_type(eventType)
                    .build();
            Gson gson = new Gson();
            String eventJson = gson.toJson(eventBean);
            JSONObject newJsonObj = new JSONObject(eventJson);
            // A missing or empty logInfo makes this constructor throw JSONException, so nothing is
            // dispatched.
            JSONObject oldJsonObj = new JSONObject(logInfo);

            oldJsonObj.put("data_sources", PageEventBean.DataSource.H5.typeValue);

            if (TextUtils.isEmpty(oldJsonObj.optString("event_data"))) {
                oldJsonObj.put("event_data", "{}");
            }
            // A timestamp is filled only when logInfo carries the key and the base object has no
            // value for it. In that case any value the page sent is replaced by the current time.
            // page_loading_time also stamps time.
            if (oldJsonObj.has("page_loading_time")
                    && TextUtils.isEmpty(newJsonObj.optString("page_loading_time"))
            ) {
                oldJsonObj.put("page_loading_time", System.currentTimeMillis());
                oldJsonObj.put("time", System.currentTimeMillis());
            }
            if (oldJsonObj.has("page_finish_time")
                    && TextUtils.isEmpty(newJsonObj.optString("page_finish_time"))
            ) {
                oldJsonObj.put("page_finish_time", System.currentTimeMillis());
            }

            if (oldJsonObj.has("page_drawing_finish_time")
                    && TextUtils.isEmpty(newJsonObj.optString("page_drawing_finish_time"))
            ) {
                oldJsonObj.put("page_drawing_finish_time", System.currentTimeMillis());
            }
            if (!oldJsonObj.has("is_virtual_page")) {
                oldJsonObj.put("is_virtual_page", 0);
            }
            String page_refer_path = oldJsonObj.optString("page_refer_path");
            // An empty or "0" refer path falls back to the path stored after the previous event,
            // or to "0" when none is stored; the refer id below follows the same rule.
            if (TextUtils.isEmpty(page_refer_path) || "0".equalsIgnoreCase(page_refer_path)) {
                String lastReferPath = EventHelper.getLastReferPath();
                oldJsonObj.put("page_refer_path", TextUtils.isEmpty(lastReferPath) ? "0" : lastReferPath);
            }
            String page_refer_id = oldJsonObj.optString("page_refer_id");
            if (TextUtils.isEmpty(page_refer_id) || "0".equalsIgnoreCase(page_refer_id)) {
                String lastReferId = EventHelper.getLastReferId();
                oldJsonObj.put("page_refer_id", TextUtils.isEmpty(lastReferId) ? "0" : lastReferId);
            }

            // Merges logInfo over the base. Keys starting with opt_lo_ and opt_do_ are coerced to
            // long and double, so a value of "12" becomes 12. A value that cannot be converted
            // throws, and only that key is skipped.
            for (Iterator it = oldJsonObj.keys(); it.hasNext(); ) {
                String key = (String) it.next();
                try {
                    if (key.startsWith("opt_lo_")) {
                        newJsonObj.put(key, oldJsonObj.getLong(key));

                    } else if (key.startsWith("opt_do_")) {
                        newJsonObj.put(key, oldJsonObj.getDouble(key));

                    } else if ("time".equalsIgnoreCase(key)) {
                        // time is copied from page_loading_time as a string, so it becomes empty
                        // when logInfo has no page_loading_time.
                        newJsonObj.put("time", oldJsonObj.optString("page_loading_time"));

                    } else {
                        // Any other key overwrites a same-named field from the base object.
                        Object value = oldJsonObj.opt(key);
                        if (value != null) {
                            newJsonObj.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String content = newJsonObj.toString();
            EventHelper.addH5PageEvent(eventType, content);
            // Page id and path are saved after dispatch, so they become the refer of the next
            // event rather than of this one.
            String page_id = oldJsonObj.optString("page_id");
            String page_path = oldJsonObj.optString("page_path");
            if (!TextUtils.isEmpty(page_id)) {
                EventHelper.setLastReferId(page_id);
            }
            if (!TextUtils.isEmpty(page_path)) {
                EventHelper.setLastReferPath(page_path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
