/*
 * Click handler for the splash skip button. Each click goes through the OnClickAspect around
 * advice, whose SkipClickClosure calls onClickBody. onClickBody dismisses the owning SplashView
 * with isClick true. The static join point description is built once at class load and shared by
 * all clicks.
 */
package com.brarator.asp.cherry.base.ui.adv;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.runtime.reflect.Factory;

class SkipClickListener implements View.OnClickListener {

    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint = null;

    final SplashView splashView;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SplashView.java", SkipClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.adv.SplashView$2", "android.view.View", "v", "", "void"), 191);
    }

    SkipClickListener(SplashView splashView) {
        this.splashView = splashView;
    }

    /**
     * Passing true tells the action listener the dismissal came from the user rather than from the
     * countdown.
     */
    static final void onClickBody(SkipClickListener skipClickListener, View v, org.aspectj.lang.JoinPoint joinPoint) {
        skipClickListener.splashView.dismissSplashView(true);
    }

    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            OnClickAspect clickAspect = OnClickAspect.aspectOf();
            Object[] object = {this, view, joinPoint};
            // The state order (listener, view, join point) must match the casts in
            // SkipClickClosure.run.
            clickAspect.around(new SkipClickClosure(object).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
