/*
 * Handles taps on the dialog's update button by asking the dialog's ButtonClickListener to start
 * the update. onClick gives OnClickAspect.around an UpdateNowClickClosure holding this listener,
 * the view and a join point built from the static part created at class load. handleUpdateNowClick
 * runs only when the aspect runs that closure. Throwables pass through rethrow unchanged.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UpdateNowClickListener implements View.OnClickListener {

    final UpdateDialogBuilder dialog;

    UpdateNowClickListener(UpdateDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 点击事件经由OnClickAspect转发
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = {this, v, point};
            // The closure reads this array by position, so its order must stay listener, view,
            // join point.
            aspect.around(new UpdateNowClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    private static JoinPoint.StaticPart joinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("UpdateDialogBuilder.java", UpdateNowClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.flag.ui.view.UpdateDialogBuilder$1", "android.view.View", "v", "", "void"),
                114);

    }

    static final void handleUpdateNowClick(final UpdateNowClickListener listener, View v, JoinPoint joinPoint) {
        // The callback is read when tapped. If none was set through setButtonClickListener, the
        // tap has no effect.
        if (null != listener.dialog.mButtonClickListener) {
            listener.dialog.mButtonClickListener.onUpdateNow(listener.dialog);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
