/*
 * Wraps click and item-click listeners to record click statistics and to hold back rapid repeated
 * clicks. around takes the clicked View from the first argument and uses isSupportFastClick to
 * decide whether the view is exempt from throttling. Otherwise it asks FastClickCheckUtil whether
 * the click came too soon. A click that passes is logged and turned into ClickEventBeans when the
 * SDK is initialised, then the listener proceeds. A blocked click returns null without running the
 * listener.
 */
package com.dranolia.mobile.lib.log.aop;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.basiclib.log.R;
import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.FastClickConfig;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.event.ClickEventBean;

import java.util.ArrayList;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;

@Aspect
public class OnClickAspect {

    private String TAG = OnClickAspect.class.getSimpleName();

    /** The one instance the hand-woven listeners advise through (ajc would generate this; no weaving at build time). */
    private static final OnClickAspect INSTANCE = new OnClickAspect();

    public static OnClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * Always true, since INSTANCE is created eagerly with the class.
     */
    public static boolean hasAspect() {
        return true;
    }

    @Pointcut("execution(void android.view.View.OnClickListener.onClick(..)) ")
    public void onClick() {
    }

    @Pointcut("execution(* android.support.v7.app.AppCompatViewInflater.DeclaredOnClickListener.onClick(..))")
    public void onClickInXmlPointcuts() {
    }

    @Pointcut("execution(* android.widget.AdapterView.OnItemClickListener.onItemClick(..)) ")
    public void listViewOnItemClick() {
    }


    @Around(value ="onClick() || onClickInXmlPointcuts()|| listViewOnItemClick()")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

        // Calls whose first argument is missing or not a View return null without calling proceed,
        // so the listener body does not run for them.
        if (joinPoint == null
                || joinPoint.getArgs() == null
                || joinPoint.getArgs().length <= 0
                || joinPoint.getArgs()[0] == null
                || !(joinPoint.getArgs()[0] instanceof View)) {
            return null;
        }
        View view = (View) joinPoint.getArgs()[0];
        Result result = new Result();
        //是否支持快速点击，支持无限制快速点击
        isSupportFastClick(view, result);
        // Exempt views skip the throttle entirely but are still logged and counted before
        // proceeding.
        if (result.isSupportFastClick) {
            CRLog.i(TAG, "自定义键盘或指定View的点击事件 允许快速点击");
            if (CRLogSdk.INSTANCE.isInit()) {
                //【点击事件】
                clickLog(joinPoint);
                //【埋点统计】
                if (joinPoint.getSignature() instanceof MethodSignature) {
                    addEvent(joinPoint);
                }
            } else {
                CRLog.d(TAG, "SDK未初始化不执行统计");
            }
            return joinPoint.proceed();
        }
        //是否快速点击拦截
        if (!FastClickCheckUtil.isFastClick(view, joinPoint)) {
            if (CRLogSdk.INSTANCE.isInit()) {
                //【点击事件】
                clickLog(joinPoint);
                //【埋点统计】
                if (joinPoint.getSignature() instanceof MethodSignature) {
                    addEvent(joinPoint);
                }
            } else {
                CRLog.d(TAG, "SDK未初始化不执行统计");
            }
            CRLog.d(TAG, "快速点击拦截 消费事件");
            return joinPoint.proceed();
        } else {
            CRLog.d(TAG, "快速点击拦截，事件不消费");
        }
        return null;
    }

    /**
     * Writes the advised listener's source file name and line to the Android log under the tag
     * "bqt".
     */
    private static void clickLog(ProceedingJoinPoint joinPoint) {
        //【点击事件】
        SourceLocation mSourceLocation = joinPoint.getSourceLocation();
        int lineNumber = mSourceLocation.getLine();
        String fileName = mSourceLocation.getFileName();
        Log.i("bqt", "bqt-点击事件(" + fileName + ":" + lineNumber + ")");
    }

    /**
     * Emits one ClickEventBean per View argument, and all of them share one session id built from
     * the current time. For onItemClick(parent, view, position, id), both the AdapterView and the
     * item view get an event. TextViews report their text as the click name, and other views
     * report "NoName".
     */
    private static void addEvent(ProceedingJoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        String click_sessionid = "page_sessionid" + System.currentTimeMillis();
        for (Object arg : args) {
            if (arg instanceof TextView) {
                TextView view = (TextView) arg;
                EventHelper.addEvent(new ClickEventBean.Builder()
                        .click_id(view.getId())
                        .page_sessionid(click_sessionid)
                        .click_view_type(view.getClass().getSimpleName())
                        .click_name(view.getText().toString())
                        .click_parent_page(view.getContext().getClass().getSimpleName())
                        .click_time(System.currentTimeMillis())
                        .build());
            } else if (arg instanceof View) {
                View view = (View) arg;
                EventHelper.addEvent(new ClickEventBean.Builder()
                        .click_id(view.getId())
                        .page_sessionid(click_sessionid)
                        .click_view_type(view.getClass().getSimpleName())
                        .click_name("NoName")
                        .click_parent_page(view.getContext().getClass().getSimpleName())
                        .click_time(System.currentTimeMillis())
                        .build());
            }
        }
    }

    /**
     * Sets result.isSupportFastClick to true as soon as any exemption matches. The exemptions are:
     * interception switched off globally, the view's cherry_fastable_click_view tag set to Boolean
     * true, a class name in the SDK keyboard package, or a class name under a configured prefix.
     * Otherwise the same checks repeat on each ancestor ViewGroup. Example: a Button in a
     * LinearLayout that sits in the content FrameLayout checks the Button, then the LinearLayout,
     * and stays false if neither matches.
     */
    public static void isSupportFastClick(View view, Result result) {
        if (!FastClickConfig.isInterceptFastClick()) {
            result.isSupportFastClick = true;
            return;
        }
        //View 的 tag 标记为 true 时允许快速点击
        final Object tag = view.getTag(R.id.cherry_fastable_click_view);
        if (tag instanceof Boolean && (boolean) tag) {
            result.isSupportFastClick = true;
            return;
        }
        if (view == null) {
            return;
        }
        // getName returns the fully qualified name, so the prefix checks below compare against
        // package names.
        String mCanonicalName = view.getClass().getName();//获取类名
        //SDK的自定义键盘
        if (mCanonicalName.startsWith("com.brarator.asp.common.keyboard.view")) {
            result.isSupportFastClick = true;
            return;
        }
        ArrayList<String> supportFastClickPackageNameList = FastClickConfig.getSupportFastClickPackageNameList();
        if (supportFastClickPackageNameList != null) {
            for (String className : supportFastClickPackageNameList) {
                if (mCanonicalName.startsWith(className)) {
                    result.isSupportFastClick = true;
                    return;
                }
            }
        }

        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            // The content root and anything above it are never checked, so an exemption must sit
            // on the view itself or on an ancestor inside the layout.
            if (((ViewGroup) parent).getId() != android.R.id.content) {
                result.isSupportFastClick = false;
                isSupportFastClick((View) parent, result);
            }
        }

    }

}
