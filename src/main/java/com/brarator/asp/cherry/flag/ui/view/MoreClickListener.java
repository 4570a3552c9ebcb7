/*
 * Handles taps on the dialog's more-tips text by opening an H5 page with the full update notes.
 * onClick does not act directly. It builds a join point from the static part set up when the class
 * loads, then hands OnClickAspect.around a MoreClickClosure holding this listener, the view and
 * that join point. handleMoreClick runs only when the aspect runs that closure. Any Throwable from
 * this chain leaves through rethrow unchanged.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.brarator.asp.cherry.base.util.HtmlUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MoreClickListener implements View.OnClickListener {
    final UpdateDialogBuilder dialog;
    final Context context;
    final String updateMsg;

    MoreClickListener(UpdateDialogBuilder dialog, Context context, String updateMsg) {
        this.dialog = dialog;
        this.context = context;
        this.updateMsg = updateMsg;
    }

    @Override
    public void onClick(View view) {
        // 点击事件经由OnClickAspect转发
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, view);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = {this, view, point};
            // The state array must keep the order listener, view, join point, because
            // MoreClickClosure.run casts the slots by position.
            aspect.around(new MoreClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        // Runs once at class load, so joinPoint is set before any onClick builds a join point from
        // it.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("UpdateDialogBuilder.java", MoreClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.flag.ui.view.UpdateDialogBuilder$3", "android.view.View", "view", "", "void"),
                134);
    }

    /**
     * The page title is the dialog's summary, or the same default heading the dialog shows when
     * summary is empty. The body is updateMsg, which is the already HTML-converted message.
     */
    static final void handleMoreClick(final MoreClickListener listener, View v, JoinPoint joinPoint) {
        /**
         * 以H5页面展示完整的更新内容
         */
                CBFramework.INSTANCE.getCBH5BusinessService()
                        .startH5PageWithContent(listener.context, HtmlUtil.Companion.addTitleAndContent(TextUtils.isEmpty(listener.dialog.summary) ? "发现新版本" : listener.dialog.summary, listener.updateMsg), null);
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable, checked or not, leave unwrapped. The
        // RuntimeException return type only lets callers write throw rethrow(...); the method
        // never returns.
        throw (T) thrown;
    }
}
