/*
 * Records page visits and other analytics events into local storage through EventDaoBusiness.
 * Activities, fragments and other lifecycle owners get a lifecycle observer. It writes a page
 * record on each resume and writes it again with the actual end time on pause. Dialogs get show
 * and dismiss listeners that do the same. Two static fields hold the last page path and id, shared
 * by every page and dialog, so each new record names the one before it as its referrer. Single
 * events, H5 events and batches pass a type filter that combines the event type with
 * EventConfigHelper switches before they are stored.
 */
package com.dranolia.mobile.lib.log.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.google.gson.Gson;
import com.dranolia.mobile.lib.log.db.EventDaoBusiness;
import com.dranolia.mobile.lib.log.model.EventEnum;
import com.dranolia.mobile.lib.log.model.event.BaseEventBean;
import com.dranolia.mobile.lib.log.model.event.PageEventBean;
import com.dranolia.mobile.lib.log.model.event.RequestEventBean;

import java.util.ArrayList;
import java.util.List;

public class EventHelper {

    private static String TAG = "EventHelper";

    /**
     * Starts empty, which the record builders turn into "0"; it changes only on resume or dialog
     * show, never on pause, so it always holds the page or dialog shown most recently.
     */
    private static String lastReferPath = "";//最后的页面访问地址 用于最终入库数据时，组织入库逻辑用
    private static String lastReferId = "";//最后的页面访问id 用于最终入库数据时，组织入库逻辑用

    /**
     * app内部活动页面行为信息
     */
    public static void addActivityPageEvent(final AppCompatActivity lifecycleOwner, final String pageTitleName, final String pageId) {

        // The fully qualified class name, so every instance of the same activity class shares one
        // path.
        final String page_path = lifecycleOwner.getClass().getName();//路径
        EventHelper.addPageEvent(lifecycleOwner, pageTitleName, pageId, page_path, false, PageEventBean.DataSource.APP);
    }

    /**
     * app内部活动Fragment页面行为信息
     */
    public static void addFragmentPageEvent(final Fragment lifecycleOwner, final String pageTitleName, final String pageId) {

        final String page_path = lifecycleOwner.getClass().getName();//路径
        EventHelper.addPageEvent(lifecycleOwner, pageTitleName, pageId, page_path, false, PageEventBean.DataSource.APP);
    }


    /**
     * Each call registers a new observer, so calling it twice for one owner writes every record
     * twice. Registering after the owner is already created still works, because Lifecycle replays
     * the missed ON_CREATE and later events to a new observer.
     */
    public static void addPageEvent(final LifecycleOwner lifecycleOwner, final String pageTitleName, final String pageId, final String pagePath,
                                    final boolean is_virtual_page, final PageEventBean.DataSource dataSource) {

        lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
            // Set again in onCreate, so this initial value matters only if ON_CREATE is never
            // delivered.
            private long startTime = System.currentTimeMillis();//启动时间 (不准确)
            private long createTime = 0;//页面创建时间
            private long drawFinishTime = System.currentTimeMillis();//页面绘制结束时间
            // Zero means the first resume has not been measured yet; onResume uses that to choose
            // between measuring and reusing.
            private long drawDuration = 0;//页面绘制耗时

            String pageSessionid = "";//页面会话id

            // Non-null only between a resume and the next pause, which is what lets onPause write
            // the closing record exactly once.
            PageEventBean.Builder pageEventbuilder;

            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            public void onCreate() {
                createTime = System.currentTimeMillis();
                startTime = System.currentTimeMillis();

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() {

                // The first resume measures create-to-resume time. Example: created at 1000,
                // resumed at 1350, giving drawDuration 350. A later resume at 9000 reuses it:
                // startTime 9000, drawFinishTime 9350.
                if (drawDuration == 0) {//从创建到绘制完成的过程
                    // 页面绘制时间（毫秒)
                    drawFinishTime = System.currentTimeMillis();
                    drawDuration = drawFinishTime - createTime;
                    // A zero result would make the next resume look like a first one again and
                    // re-measure from the old createTime, so it is forced to 1.
                    if (drawDuration == 0) {
                        drawDuration = 1;//防止耗时为0
                    }
                } else {//从第二次开始都是用这个方式生成时间
                    startTime = System.currentTimeMillis();
                    drawFinishTime = startTime + drawDuration;
                }

                // Class simple name plus the current milliseconds, so each resume starts a new
                // session id.
                pageSessionid = lifecycleOwner.getClass().getSimpleName() + String.valueOf(System.currentTimeMillis());//页面会话id

                if (lifecycleOwner instanceof Activity) {

                    // The session id is put on the activity's own intent, where other code holding
                    // the activity can read it under the "activity_current_page_sessionid" key.
                    Intent intent = ((Activity) lifecycleOwner).getIntent();
                    if (intent != null)
                        intent.putExtra("activity_current_page_sessionid", pageSessionid);
                }

                // The finish time is a provisional drawFinishTime plus 30 seconds; onPause writes
                // the real one. An empty pageId falls back to the path.
                pageEventbuilder = new PageEventBean.Builder()
                        .page_title_name(pageTitleName)//页面唯一标题
                        .page_sessionid(pageSessionid)//页面访问id
                        .page_id(TextUtils.isEmpty(pageId) ? pagePath : pageId)//页面临时id tagname
                        .page_path(pagePath)
                        .page_loading_time(startTime)//页面加载时间(启动事件)
                        .page_drawing_finish_time(drawFinishTime)//页面绘制完成时间
                        .page_finish_time(drawFinishTime + 30000L)//页面结束时间
                        .data_sources(dataSource)//页面来源
                        .is_virtual_page(is_virtual_page)//页面是否虚拟页面
                        .page_refer_path(TextUtils.isEmpty(lastReferPath) ? "0" : lastReferPath)//来源页路径
                        .page_refer_id(TextUtils.isEmpty(lastReferId) ? "0" : lastReferId);//来源页id

                PageEventBean pageEventBean = pageEventbuilder.build();

                // The generic event time is taken from the page loading time.
                pageEventBean.time = pageEventBean.page_loading_time;

                EventDaoBusiness.addPagEvent(pageEventBean);

                // Updated only after the record is stored, so this record names the previous page
                // and the next one names this page. The raw pageId is kept even when it is empty,
                // and the next record then gets "0" as its referrer id.
                lastReferPath = pagePath;//最后的页面访问地址 用于最终入库数据时，组织入库逻辑用
                lastReferId = pageId;//最后的页面访问id 用于最终入库数据时，组织入库逻辑用

            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                //更新页面信息中的结束时间
                if (pageEventbuilder != null) {
                    // Reusing the builder keeps the same session id and start times and changes
                    // only the finish time; nulling it stops a second pause from writing again.
                    PageEventBean pageEventBean = pageEventbuilder.page_finish_time(System.currentTimeMillis()).build();
                    EventDaoBusiness.addPagEvent(pageEventBean);
                    pageEventbuilder = null;
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {


            }
        });
    }

    /**
     * Replaces any show and dismiss listeners already set on the dialog. The dialog is always
     * marked as a virtual page, and its path is the dialog's class name.
     */
    public static void addDialogPageEvent(final Context context, final Dialog dialog, final String pageTitleName, final String pageId) {

        final IPageChangeListener listener = new IPageChangeListener() {
            PageEventBean.Builder pageEventBuilder;
            // Replaced on every show, so each showing of the same dialog is its own session.
            String pageSessionId = dialog.getClass().getName() + System.currentTimeMillis();//页面会话id

            @Override
            public void onShow(Context context, Object dialogInterface) {
                pageSessionId = dialog.getClass().getName() + System.currentTimeMillis();//页面会话id

                // Loading, drawing-finish and provisional finish times read the clock separately,
                // so they can differ by a few milliseconds.
                pageEventBuilder = new PageEventBean.Builder()
                        .page_title_name(pageTitleName)//页面唯一标题
                        .page_sessionid(pageSessionId)//页面访问id
                        .page_id(TextUtils.isEmpty(pageId) ? dialog.getClass().getName() : pageId)//页面临时id tagname
                        .page_path(dialog.getClass().getName())
                        .page_loading_time(System.currentTimeMillis())//页面加载时间(启动事件)
                        .page_drawing_finish_time(System.currentTimeMillis())//页面绘制完成时间
                        .page_finish_time(System.currentTimeMillis() + 30000L)//页面结束时间
                        .data_sources(PageEventBean.DataSource.APP)//页面来源
                        .is_virtual_page(true)//页面是否虚拟页面
                        .page_refer_path(TextUtils.isEmpty(lastReferPath) ? "0" : lastReferPath)//来源页路径
                        .page_refer_id(TextUtils.isEmpty(lastReferId) ? "0" : lastReferId);//来源页id

                EventDaoBusiness.addPagEvent(pageEventBuilder.build());

                // Showing the dialog makes it the referrer for whatever page resumes or shows
                // next.
                lastReferPath = dialog.getClass().getName();//最后的页面访问地址 用于最终入库数据时，组织入库逻辑用
                lastReferId = pageId;//最后的页面访问id 用于最终入库数据时，组织入库逻辑用
            }

            @Override
            public void onDismiss(Context context, Object dialogInterface) {

                // A dismiss with no prior show, or a second dismiss, writes nothing.
                if (pageEventBuilder != null) {
                    EventDaoBusiness.addPagEvent(pageEventBuilder.page_finish_time(System.currentTimeMillis()).build());
                    pageEventBuilder = null;
                }
            }
        };

        // The lambda parameter is the DialogInterface passed by the dialog, forwarded as the
        // listener's Object argument.
        dialog.setOnShowListener(eventBuilder -> listener.onShow(context, eventBuilder));

        dialog.setOnDismissListener(dialogInterface -> listener.onDismiss(context, dialogInterface));

    }


    /**
     * Bridges the dialog's show and dismiss callbacks to one object that keeps the builder between
     * them.
     */
    public interface IPageChangeListener {

        void onShow(Context context, Object dialogInterface);

        void onDismiss(Context context, Object dialogInterface);
    }

    /**
     * Null events are ignored; events that pass the type filter are logged at warn level and then
     * stored.
     */
    public static void addEvent(BaseEventBean eventBean) {

        if (eventBean == null) {
            return;
        }

        if (isAddCurrentTypeEnentBean(eventBean)) {

            CRLog.w(TAG, "match event ,to save:" + eventBean.type);
            EventDaoBusiness.add(eventBean);
        }
    }

    /**
     * Empty extra is ignored. Page-path payloads are parsed from JSON into a PageEventBean and
     * stored without the config check; every other type goes through the string filter and is
     * stored as a raw type and JSON pair.
     */
    public static void addH5PageEvent(String type, String extra) {


        if (TextUtils.isEmpty(extra)) return;

        if ("CLIENT_LOGS_VISIT_PAGE_PATH".equals(type)) {
            PageEventBean eventBean = new Gson().fromJson(extra, PageEventBean.class);
            EventDaoBusiness.addPagEvent(eventBean);

        } else {
            if (isAddCurrentTypeEnentBean(type)) {
                EventDaoBusiness.add(type, extra);
            }

        }


    }

    /**
     * The list and its elements must be non-null, since the filter reads each element's type. An
     * empty or fully filtered list is still passed to addLogList.
     */
    public static void addEvents(List<BaseEventBean> eventBeanList) {

        List<BaseEventBean> dataList = new ArrayList<>();

        for (BaseEventBean eventBean : eventBeanList) {
            if (isAddCurrentTypeEnentBean(eventBean)) {
                dataList.add(eventBean);
            }
        }
        EventDaoBusiness.addLogList(dataList, false);
    }

    //判断是否是要加入的event
    public static boolean isAddCurrentTypeEnentBean(BaseEventBean baseEventBean) {


        // && binds tighter than ||, so each type is paired only with its own config switch.
        // Request events pass unless they target the log upload endpoints. Exception events and
        // the APM types pass regardless of config.
        boolean isValid = (baseEventBean.type.equals(EventEnum.PageEventBean.value))//页面访问
                && EventConfigHelper.INSTANCE.isPagePathOpen()
                ||
                (baseEventBean.type.equals(EventEnum.PageBackFrontEventBean.value))//前后台切换
                        && EventConfigHelper.INSTANCE.isFrontbackOpen()
                ||
                (baseEventBean.type.equals(EventEnum.RequestEventBean.value))//请求事件
                        && (!isUpLoadRequest(baseEventBean))//上传接口信息排除掉
                ||
                (baseEventBean.type.equals(EventEnum.ExceptionEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.ClickEventBean.value))
                        && EventConfigHelper.INSTANCE.isClickOpen()
                ||
                (baseEventBean.type.equals(EventEnum.WebViewEventBean.value))
                        && EventConfigHelper.INSTANCE.isWebviewOpen()
                ||
                (baseEventBean.type.equals(EventEnum.CustomEventBean.value))
                        && EventConfigHelper.INSTANCE.isCustomizeOpen()
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmStartTimeEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmUiBlockEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmMemoryEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmSlowMethodEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmSqliteEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmIOCanaryEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmBatteryEventBean.value))
                ||
                (baseEventBean.type.equals(EventEnum.MonitorApmTrafficstatsEventBean.value));

        return isValid;

    }


    //判断是否是要加入的event
    public static boolean isAddCurrentTypeEnentBean(String type) {


        // Unlike the bean overload, request types pass without the upload-URL check, and the
        // MonitorApmMemoryEventBean type is not in the list, so that string is rejected.
        boolean isValid = (type.equals(EventEnum.PageEventBean.value))//页面访问
                && EventConfigHelper.INSTANCE.isPagePathOpen()

                ||
                (type.equals(EventEnum.PageBackFrontEventBean.value))//前后台切换
                        && EventConfigHelper.INSTANCE.isFrontbackOpen()
                ||
                (type.equals(EventEnum.RequestEventBean.value))//请求事件
                ||
                (type.equals(EventEnum.ExceptionEventBean.value))
                ||
                (type.equals(EventEnum.ClickEventBean.value))
                        && EventConfigHelper.INSTANCE.isClickOpen()
                ||
                (type.equals(EventEnum.WebViewEventBean.value))
                        && EventConfigHelper.INSTANCE.isWebviewOpen()
                ||
                (type.equals(EventEnum.CustomEventBean.value))
                        && EventConfigHelper.INSTANCE.isCustomizeOpen()
                ||
                (type.equals(EventEnum.MonitorApmStartTimeEventBean.value))
                ||
                (type.equals(EventEnum.MonitorApmUiBlockEventBean.value))
                ||
                (type.equals(EventEnum.MonitorApmSlowMethodEventBean.value))
                ||
                (type.equals(EventEnum.MonitorApmSqliteEventBean.value))
                ||
                (type.equals(EventEnum.MonitorApmIOCanaryEventBean.value))
                ||
                (type.equals(EventEnum.MonitorApmBatteryEventBean.value))
                ||
                (type.equals(EventEnum.MonitorApmTrafficstatsEventBean.value));

        return isValid;

    }

    /**
     * The getters and setters let other code read or override the shared referrer used by the next
     * page or dialog record.
     */
    public static String getLastReferPath() {
        return lastReferPath;
    }

    public static void setLastReferPath(String lastReferPath) {
        EventHelper.lastReferPath = lastReferPath;
    }

    public static String getLastReferId() {
        return lastReferId;
    }

    public static void setLastReferId(String lastReferId) {
        EventHelper.lastReferId = lastReferId;
    }

    /**
     * Only RequestEventBean instances are checked; any other bean with the request type returns
     * false and is kept.
     */
    private static boolean isUpLoadRequest(BaseEventBean baseEventBean) {

        if (baseEventBean instanceof RequestEventBean) {

            RequestEventBean requestEventBean = (RequestEventBean) baseEventBean;
            // Substring match. Any URL containing the second pattern also contains the first, so
            // the first check alone decides the result.
            if (requestEventBean.request_url.contains("log/api/logpointconfig/upload")
                    || requestEventBean.request_url.contains("log/api/logpointconfig/uploadAppLog")) {

                return true;
            }
        }

        return false;
    }
}
