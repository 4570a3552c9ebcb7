/*
 * Dismisses a SecurityPayKBDialog when clicked, and keeps the dismiss call in onClickBody so that
 * it executes within OnClickAspect's around advice. The join point description is built once in
 * the static initializer. Every click creates a JoinPoint from it and wraps the listener, view and
 * join point in a closure.
 */
package app.keyboard.click;

import android.view.View;

import com.brarator.asp.common.keyboard.view.SecurityPayKBDialog;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DismissClickListener implements View.OnClickListener {

    /**
     * Assigned by initJoinPoints during class initialization, so it is ready before the first
     * click.
     */
    private static JoinPoint.StaticPart onClickPoint = null;

    public final SecurityPayKBDialog dialog;

    static {
        initJoinPoints();
    }

    public DismissClickListener(SecurityPayKBDialog dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        Factory localFactory = new Factory("SourceFile", DismissClickListener.class);
        onClickPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "OooO00o.OooO00o.OooO00o.OooO00o.OooO00o.OooOOO.OooO00o", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickBody(DismissClickListener listener, View arg0, JoinPoint joinPoint) {
        listener.dialog.dismiss();
    }

    // The click is handed to OnClickAspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, arg0);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            // The order must match the casts in DismissClickListener$AjcClosure1.run: listener,
            // view, join point.
            Object[] args = {this, arg0, joinPoint};
            aspect.around(new DismissClickListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any Throwable from the advice propagates unchanged, checked ones too; sneakyThrow
            // never returns, so this throw exists only for the compiler.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
