/*
 * Turns custom event IDs plus optional extra fields into CustomEventBean records and passes them
 * on to storage. The public addEvent overloads only pack their arguments into a map and queue the
 * work on UploadLogExecutor's delay executor, so addCusEvent runs off the caller's thread. On
 * first use, addCusEvent loads an ID-to-description table from the CustomEvents.json asset. It
 * drops events whose ID is not enabled by EventConfigHelper, except the app start event, and
 * copies correctly typed extras onto the builder. App start and login events go straight to
 * EventDaoBusiness; all others go through EventHelper.
 */
package com.dranolia.mobile.lib.log.helper;

import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.LogCallBackConfig;
import com.dranolia.mobile.lib.log.UploadLogExecutor;
import com.dranolia.mobile.lib.log.db.EventDaoBusiness;
import com.dranolia.mobile.lib.log.model.CustomEventIdBean;
import com.dranolia.mobile.lib.log.model.event.CustomEventBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 自定义事件ID， 事件描述表
 */
public class CustomEventIdHelper {
    private CustomEventIdHelper() {
    }

    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static CustomEventIdHelper instance = new CustomEventIdHelper();
    /**
     * Stays null until the first addCusEvent after SDK init, and stays null if the asset cannot be
     * read.
     */
    private Map<String, CustomEventIdBean> map;

    public static CustomEventIdHelper getInstance() {
        return instance;
    }

    /**
     * Set after the first load attempt even when it fails, so a failed load is not retried.
     */
    private boolean hasInit = false;

    private void initMaps() {
        try {
            InputStream is = LogCallBackConfig.getContext().getResources().getAssets().open("CustomEvents.json");
            // The whole asset is read into one buffer sized by available() and decoded as UTF-8,
            // then Gson parses it into a HashMap keyed by event ID.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String json = new String(buffer, "utf8");

            Gson gson = new Gson();
            map = gson.fromJson(json, new TypeToken<HashMap<String, CustomEventIdBean>>() {}.getType());
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public CustomEventIdBean getCustomEventIdBeanById(String id) {
        // Returns null before the table is loaded or for an unknown ID. The ID is used as given,
        // not upper-cased as in addCusEvent.
        if (null != map) {
            CustomEventIdBean customEventIdBean = map.get(id);
            return customEventIdBean;
        }
        return null;
    }

    public void addEvent(String id) {
        addEvent(id, (Map<String, Object>) new HashMap());
    }

    public void addEvent(String id, String opt_label) {
        HashMap<String, Object> extParams = new HashMap<>();
        extParams.put("opt_label", opt_label);
        addEvent(id, extParams);
    }

    public void addEvent(String id, String opt_label, String opt_str_a) {
        HashMap<String, Object> extParams = new HashMap<>();
        extParams.put("opt_label", opt_label);
        extParams.put("opt_str_a", opt_str_a);
        addEvent(id, extParams);
    }

    /**
     * 发起消息
     *
     */
    public void addMsgSendEvent(String id, String opt_label, String opt_str_a, String opt_str_c, long opt_lo_a) {
        // Only non-empty strings and a positive opt_lo_a are added, so blank or zero values leave
        // those builder fields unset. opt_lo_a is boxed to Long, which matches the instanceof Long
        // check in addCusEvent.
        HashMap<String, Object> extParams = new HashMap<>();
        if (!TextUtils.isEmpty(opt_label)) {
            extParams.put("opt_label", opt_label);
        }
        if (!TextUtils.isEmpty(opt_str_a)) {
            extParams.put("opt_str_a", opt_str_a);
        }
        if (!TextUtils.isEmpty(opt_str_c)) {
            extParams.put("opt_str_c", opt_str_c);
        }
        if (opt_lo_a > 0) {
            extParams.put("opt_lo_a", opt_lo_a);
        }
        addEvent(id, extParams);
    }

    public void addMsgSendEvent(String id, String opt_label, String opt_str_a) {
        addMsgSendEvent(id, opt_label, opt_str_a, null, 0);
    }

    public void addEvent(final String id, final Map<String, Object> extParams) {
        // The caller's map is not copied; addCusEvent reads it later on the executor thread.
        UploadLogExecutor.getDelayExecutor().execute(new Runnable() {
            @Override
            public void run() {
                addCusEvent(id, extParams);
            }
        });
    }

    private void addCusEvent(String id, Map<String, Object> extParams) {
        // Events that arrive before the SDK reports init are dropped, not queued.
        if(!CRLogSdk.INSTANCE.isInit()){
            return;
        }
        if (!hasInit) {
            if (map == null) {
                initMaps();
                hasInit = true;
                CRLog.i("CustomEventIdHelper", "自定义事件的数量=" + (map == null ? "空" : map.size()));
            }
        }

        // 判断 自定义事件 是否需要收集
        if (!EventConfigHelper.INSTANCE.isSpecialLogOpen(id) && !isStartAppEvent(id)) {
            // EventConfigHelper returns false before any config is loaded, so until then only the
            // app start event gets through.
            CRLog.i("bqt", "【自定义事件，不收集，id=】" + id);
            return;
        }

        CRLog.i("CustomEventIdHelper", "自定义事件的id=" + id);
        // With no table loaded, every event is dropped, including app start.
        if (map == null) {
            return;
        }

        if (null == extParams) {
            extParams = new HashMap<>();
        }

        // Lookup uses the upper-cased ID with Locale.ROOT, and IDs missing from the table are
        // dropped silently.
        CustomEventIdBean customEventIdBean = map.get(id.toUpperCase(Locale.ROOT));
        if (customEventIdBean != null) {
            CustomEventBean.Builder builder = new CustomEventBean.Builder().event_id(customEventIdBean.event_ID)
                    .event_name(customEventIdBean.event_name)
                    .event_description(customEventIdBean.event_des)
                    .event_type(customEventIdBean.event_type)
                    .category(customEventIdBean.category);

            // An extra is copied only when present with the exact type: String for opt_label and
            // opt_str_*, Long for opt_lo_*, and Double for opt_do_*. For example, an Integer under
            // opt_lo_a is ignored.
            Object objLabel = extParams.get("opt_label");
            if (objLabel instanceof String) {
                builder.opt_label((String) objLabel);
            }
            Object objStrA = extParams.get("opt_str_a");
            if (objStrA instanceof String) {
                builder.opt_str_a((String) objStrA);
            }
            Object objStrB = extParams.get("opt_str_b");
            if (objStrB instanceof String) {
                builder.opt_str_b((String) objStrB);
            }
            Object objStrC = extParams.get("opt_str_c");
            if (objStrC instanceof String) {
                builder.opt_str_c((String) objStrC);
            }
            Object objLoA = extParams.get("opt_lo_a");
            if (objLoA instanceof Long) {
                builder.opt_lo_a((Long) objLoA);
            }
            Object objLoB = extParams.get("opt_lo_b");
            if (objLoB instanceof Long) {
                builder.opt_lo_b((Long) objLoB);
            }
            Object objLoC = extParams.get("opt_lo_c");
            if (objLoC instanceof Long) {
                builder.opt_lo_c((Long) objLoC);
            }
            Object objDoA = extParams.get("opt_do_a");
            if (objDoA instanceof Double) {
                builder.opt_do_a((Double) objDoA);
            }
            Object objDoB = extParams.get("opt_do_b");
            if (objDoB instanceof Double) {
                builder.opt_do_b((Double) objDoB);
            }
            Object objDoC = extParams.get("opt_do_c");
            if (objDoC instanceof Double) {
                builder.opt_do_c((Double) objDoC);
            }

            CustomEventBean customEventBean = builder.build();

            if (isStartAppEvent(id)) {
                //启动应用事件不上传用户及部门信息
                customEventBean.userId = null;
                customEventBean.userName = null;
                customEventBean.deptId = null;
                customEventBean.deptName = null;
                customEventBean.deptPathId = null;
                customEventBean.deptPathName = null;

                EventDaoBusiness.add(customEventBean);  //启动应用事件直接入库
            }
            //登录
            else if(isLoginAppEvent(id)){
                // 登录事件不上传部门信息
                customEventBean.deptId = null;
                customEventBean.deptName = null;
                customEventBean.deptPathId = null;
                customEventBean.deptPathName = null;

                EventDaoBusiness.add(customEventBean);

            }else {
                // Everything that is neither app start nor login goes through EventHelper instead
                // of being written directly.
                EventHelper.addEvent(customEventBean);
            }
        }
    }


    //启动应用事件直接入库，其余事件交由 EventHelper 处理
    public void addEvent(final CustomEventBean eventBean) {
        // This overload skips the SDK init check, the table lookup and the enabled-ID filter.
        // Beans with a null event_id are dropped, and login beans get no special handling here.
        UploadLogExecutor.getDelayExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (eventBean.event_id != null) {
                    if (isStartAppEvent(eventBean.event_id)) {
                        EventDaoBusiness.add(eventBean);  //启动应用事件直接入库
                    } else {
                        EventHelper.addEvent(eventBean);
                    }
                }
            }
        });
    }

    private boolean isStartAppEvent(String id) {
        // Both checks ignore case, so IDs in any letter case match.
        return "id_app_startup".equalsIgnoreCase(id);
    }


    private boolean isLoginAppEvent(String id) {
        return "ID_APP_USER_LOGIN".equalsIgnoreCase(id);
    }

}
