/*
 * Handles clicks on the dialog's skip view, passing each click through OnClickAspect around advice
 * before the real action. onClick builds a join point from the static part made in preClinit. It
 * wraps the listener, view and join point in a SkipClickAjcClosure and hands that to the aspect.
 * The closure then calls onClick_aroundBody0, which forwards to the owner's onUpdateSkip.
 */
package com.brarator.asp.cherry.base.manager;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SkipClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    final FirstDialogBuilder owner;

    static {
        // Runs once at class load, so clickJoinPoint exists before the first click.
        preClinit();
    }

    SkipClickListener(FirstDialogBuilder firstDialogBuilder) {
        this.owner = firstDialogBuilder;
    }

    private static void preClinit() {
        Factory factory = new Factory("FirstDialogBuilder.java", SkipClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.manager.FirstDialogBuilder$2", "android.view.View", "v", "", "void"), 92);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);

            OnClickAspect aspectOf = OnClickAspect.aspectOf();
            Object[] objArr = new Object[]{this, v, joinPoint};
            aspectOf.around(new SkipClickAjcClosure(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice is rethrown as it is; the declared return type only
            // lets this line use throw.
            throw sneakyThrow(throwable);
        }
    }

    static final void onClick_aroundBody0(SkipClickListener listener, View v, JoinPoint joinPoint) {
        // A null ButtonClickListener means the click has no effect here.
        if (null != listener.owner.mButtonClickListener) {
            listener.owner.mButtonClickListener.onUpdateSkip(listener.owner);
        }
    }

    /**
     * 不经包装地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
