/*
 * Click handler for one page of the splash pager, bound to an adapter and a fixed position. Each
 * click goes through the OnClickAspect around advice, whose PageClickClosure calls onClickBody.
 * onClickBody passes that page's stored path to the adapter's page click listener. The static join
 * point description is built once when the class loads and reused for every click.
 */
package com.brarator.asp.cherry.base.ui.adv;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.runtime.reflect.Factory;

class PageClickListener implements android.view.View.OnClickListener {

    /**
     * Set once by the static initializer and shared by every instance; each click builds its own
     * dynamic join point from it.
     */
    private static org.aspectj.lang.JoinPoint.StaticPart clickJoinPoint = null;

    final SplashView.UltraPagerAdapter adapter;
    final int position;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SplashView.java", PageClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.adv.SplashView$UltraPagerAdapter$1", "android.view.View", "v", "", "void"), 665);
    }

    PageClickListener(SplashView.UltraPagerAdapter ultraPagerAdapter, int position) {
        this.adapter = ultraPagerAdapter;
        this.position = position;
    }

    /**
     * Reached from PageClickClosure.run; looks up the path at the position captured at
     * construction, so it depends on datas still holding that index.
     */
    static final void onClickBody(PageClickListener pageClickListener, View v,  org.aspectj.lang.JoinPoint joinPoint) {
        pageClickListener.adapter.clickListener.onPagerClick((String)pageClickListener.adapter.datas.get(pageClickListener.position));
    }

    public void onClick(View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            OnClickAspect clickAspect = OnClickAspect.aspectOf();
            Object[] object = {this, view, joinPoint};
            // The state array order (listener, view, join point) must match the casts in
            // PageClickClosure.run, or the closure fails with a ClassCastException.
            clickAspect.around(new PageClickClosure(object).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice or the body, checked ones included, propagates
            // unwrapped even though onClick declares none.
            throw rethrow(throwable);
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
