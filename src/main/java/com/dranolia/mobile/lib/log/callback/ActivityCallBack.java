/*
 * Turns activity start and stop callbacks into app foreground and background events, using a count
 * of started activities to spot the first activity becoming visible and the last one leaving. On
 * the first start it builds a PageBackFrontEventBean with the front time and the last page data
 * saved in SPUtils. If this process has gone to the background before and the gap is long enough,
 * it calls the listener's sessionTimeOut. When the last activity stops, it fills in the page id,
 * path and session id, either from an H5 page's script or from the activity itself. It then adds
 * the event, saves the back time and page data for the next start, and calls appGoBack. Stop only
 * acts after a start has created the builder; created and resumed activities are passed on to
 * ActivityStackManager.
 */
package com.dranolia.mobile.lib.log.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.brarator.asp.cherry.api.interfaces.LogCollectH5PageIdInterface;
import com.brarator.asp.cherry.api.interfaces.LogCollectH5PageInterface;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.LogCallBackConfig;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.helper.SPUtils;
import com.dranolia.mobile.lib.log.model.event.PageBackFrontEventBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * activity的生命周期管理
 */
public class ActivityCallBack implements Application.ActivityLifecycleCallbacks {
    /**
     * Back time in milliseconds, kept in memory and set only by onStopEvent; it stays 0 until this
     * process first goes to the background.
     */
    private long backTime;
    /**
     * A new builder is made on each first start and finished in onStopEvent, so one event covers
     * one front-to-back span; it is null before any start, and stop then does nothing.
     */
    private PageBackFrontEventBean.Builder pageBackFrontBuilder;
    public SessionTimeOutListener sessionTimeOutListener;
    /**
     * Number of started activities not yet stopped: after the increment, 1 means the app just came
     * to the front; after the decrement, 0 means it just left.
     */
    private int mFinalCount;// 记录已启动的activity数量

    public ActivityCallBack(SessionTimeOutListener sessionTimeOutListener) {
        this.sessionTimeOutListener = sessionTimeOutListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //当Activity创建的时候，把当前Activity压入堆栈
        ActivityStackManager.getInstance().push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

        if (++mFinalCount == 1) {
            // 说明程序从后台到了前台
            pageBackFrontBuilder = new PageBackFrontEventBean.Builder()
                    .page_front_time(System.currentTimeMillis())
                    .app_start_time(LogCallBackConfig.app_start_time);

            pageBackFrontBuilder.page_sessionid(activity.getClass().getSimpleName()); // 页面会话id，取页面简单类名

            CRLogSdk.INSTANCE.initVisitSessionId();// 重置渠道会话,操作路径会话id
            // onStopEvent saves these values as Strings, so they are read back as Strings; "0" is
            // the default when nothing has been saved yet.
            String time = (String) SPUtils.get(activity, "back_time", "0");//上次进入后台的时间 单位 毫秒
            String last_page_id = (String) SPUtils.get(activity, "last_page_id", "0");// 上一页面id
            String last_page_path = (String) SPUtils.get(activity, "last_page_path", "0");// 上一页面页面路径
            String last_page_sessionid = (String) SPUtils.get(activity, "last_page_sessionid", "0");// 上一页面sessionid
            Long last_backTime = 0L;
            // A saved back_time that is not numeric leaves last_backTime at 0.
            try {
                last_backTime = Long.valueOf(time);
            }catch (NumberFormatException exception){

            }
            pageBackFrontBuilder.page_last_back_time(last_backTime);
            pageBackFrontBuilder.page_is_need_password(false); // 是否需要密码登陆
            pageBackFrontBuilder.page_id(activity.getClass().getName()); // 页面ID，为页面ClassName
            pageBackFrontBuilder.last_page_id(last_page_id); // 上一页面id
            pageBackFrontBuilder.last_page_path(last_page_path); // 上一页面页面路径
            pageBackFrontBuilder.last_page_sessionid(last_page_sessionid); // 上一页面sessionid
            // Built here only to read page_front_time; the builder itself is kept and completed
            // when the app goes to the background.
            PageBackFrontEventBean pageBackFrontEventBean = pageBackFrontBuilder.build();
            long front_time = pageBackFrontEventBean.page_front_time;// 毫秒
            CRLog.d("", "后台进入到前台时间==" + front_time);
            CRLog.d("", "前台进入后台时间==" + backTime);
            // On the first start after launch backTime is still 0, so no timeout is checked, even
            // if an older back_time was read from SPUtils.
            if (backTime == 0) {
                return;
            }
             
            // Integer division gives whole minutes, so the timeout needs a gap of at least 180000
            // ms: 179999 ms gives 2 (no timeout), while 180000 ms gives 3 (timeout).
            long ti = (front_time - backTime) / (1000 * 60);
            if (ti > 2) {
                if (sessionTimeOutListener != null) {
                    sessionTimeOutListener.sessionTimeOut(activity);
                }

            }
            CRLog.d("", "后台等待时间长度==" + ti + "分钟");

        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityStackManager.getInstance().resume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // The null check stops a count of 0 from being handled before any start has created the
        // builder.
        if(--mFinalCount==0&&pageBackFrontBuilder!=null){

            //说明从前台回到了后台
            if(activity instanceof LogCollectH5PageInterface){
                ((LogCollectH5PageInterface)activity).evaluateJavascript("getPageInfo()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        CRLog.i("ActivityCallBack","获取h5页面信息："+s);
                        try {
                            // If the script result cannot be parsed, or lacks any of the three
                            // string keys, the JSONException branch falls back to the native page
                            // id, path and session id.
                            JSONObject jsonObject = new JSONObject(s);
                            String page_id = jsonObject.getString("page_id");
                            String page_path = jsonObject.getString("page_path");
                            String page_sessionid = jsonObject.getString("page_sessionid");
                            onStopEvent(activity,page_id,page_path,page_sessionid);
                        } catch (JSONException e) {
                            onStopEvent(activity);
                        }
                    }
                });
                return;
            }
            onStopEvent(activity);
        }
    }

    /**
     * Replaces the page id and session id set at start, adds the path and back time, and stamps
     * the event with its front time; the values saved here are read back on the next first start.
     */
    private void onStopEvent(Activity activity,String page_id,String page_path,String page_sessionid) {
        pageBackFrontBuilder.page_id(page_id)
                .page_path(page_path)
                .page_sessionid(page_sessionid)
                .page_back_time(System.currentTimeMillis());
        PageBackFrontEventBean pageBackFrontEventBean = pageBackFrontBuilder.build();
        pageBackFrontEventBean.time = pageBackFrontEventBean.page_front_time;// 把这个前台时间记录到日志事件上
        EventHelper.addEvent(pageBackFrontEventBean);

        // Setting backTime here lets the next first start work out how long the app was in the
        // background.
        backTime = pageBackFrontEventBean.page_back_time;//毫秒
        SPUtils.put(activity,"back_time", String.valueOf(backTime)); // 记录上次进入后台的时间

        SPUtils.put(activity,"last_page_id", page_id); // 记录上次离开页面page_id
        SPUtils.put(activity,"last_page_path", page_path); // 记录上次离开页面page_path
        SPUtils.put(activity,"last_page_sessionid", page_sessionid); // 记录上次离开页面page_sessionid
        CRLog.d("", "进入到后台时间==" + pageBackFrontEventBean.page_back_time);
        if (sessionTimeOutListener != null) {
            sessionTimeOutListener.appGoBack(activity);
        }
    }

    /**
     * The page path is always the class name; the page id is also the class name unless the
     * activity provides one through LogCollectH5PageIdInterface.
     */
    private void onStopEvent(Activity activity) {
        String pageId = activity.getClass().getName();
        String pagePath = activity.getClass().getName();
        if (activity instanceof LogCollectH5PageIdInterface) {//页面ID，对于原生页面PageId方法可选，不重写为页面ClassName;
            pageId = ((LogCollectH5PageIdInterface) activity).getPageId();
        }
        // Default session id, for example "page_sessionid12345" for hash 12345; an intent extra
        // that is not empty replaces it.
        String sessionid = "page_sessionid" + activity.hashCode();
        if (activity.getIntent() != null) {
            String temp_sessionid = activity.getIntent().getStringExtra("activity_current_page_sessionid");// 从上个页面获取
            if(!TextUtils.isEmpty(temp_sessionid))
                sessionid = temp_sessionid;
        }
        onStopEvent(activity, pageId,pagePath,sessionid);// 页面退出事件

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
