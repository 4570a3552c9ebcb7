/*
 * Click listener for the menu dialog's close button. onClick does not dismiss directly: it builds
 * a join point for the call, packs the real body into an H5MenuContentDialog$3$AjcClosure1 and
 * passes it to OnClickAspect's around advice. The dialog is dismissed only when that advice
 * proceeds into onClick_aroundBody0.
 */
package com.dranolia.mobile.cherryx.webcore.view;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class H5MenuContentDialog$3 implements View.OnClickListener {
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;
    final /* synthetic */ H5MenuContentDialog this$0;

    static {
        // The static join-point part must exist before any click, because onClick builds each join
        // point from it.
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("H5MenuContentDialog.java", H5MenuContentDialog$3.class);
        ajc$tjp_0 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.dranolia.mobile.cherryx.webcore.view.H5MenuContentDialog$3", "android.view.View", "v", "", "void"), 86);
    }

    H5MenuContentDialog$3(final H5MenuContentDialog this$0) {
        this.this$0 = this$0;
    }

    /**
     * The listener's real click body. It is reached only through the closure's run, and the join
     * point is unused here.
     */
    static final /* synthetic */ void onClick_aroundBody0(H5MenuContentDialog$3 h5MenuContentDialog$3, View view, JoinPoint joinPoint) {
        h5MenuContentDialog$3.this$0.dismiss();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
            OnClickAspect aspectOf = OnClickAspect.aspectOf();
            ProceedingJoinPoint makeAroundClosure = new H5MenuContentDialog$3$AjcClosure1(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648);
            aspectOf.around(makeAroundClosure);
        } catch (Throwable throwable) {
            // Lets any Throwable from the advice, checked ones included, leave onClick unwrapped,
            // even though its signature declares none.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
