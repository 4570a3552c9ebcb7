/*
 * Handles taps on the dialog's close icon by reporting an update skip to the dialog's
 * ButtonClickListener. onClick passes OnClickAspect.around a SkipClickClosure carrying this
 * listener, the view and a join point built from the static part set at class load.
 * handleSkipClick runs only when the aspect runs that closure. Throwables escape through rethrow
 * unchanged.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SkipClickListener implements View.OnClickListener {

    final UpdateDialogBuilder dialog;

    SkipClickListener(UpdateDialogBuilder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 点击事件经由OnClickAspect转发
        try {
            JoinPoint point = Factory.makeJP(joinPoint, this, this, v);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = {this, v, point};
            // SkipClickClosure.run reads this array by position, so its order must stay listener,
            // view, join point.
            aspect.around(new SkipClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static JoinPoint.StaticPart joinPoint = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("UpdateDialogBuilder.java", SkipClickListener.class);
        joinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.flag.ui.view.UpdateDialogBuilder$2", "android.view.View", "v", "", "void"),
                124);
    }

    static final void handleSkipClick(final SkipClickListener listener, View v, JoinPoint joinPoint) {

        // mButtonClickListener is read at tap time, so a listener set after the dialog was built
        // still applies. With none set, the tap does nothing.
        if (null != listener.dialog.mButtonClickListener) {
            listener.dialog.mButtonClickListener.onUpdateSkip(listener.dialog);
        }
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
