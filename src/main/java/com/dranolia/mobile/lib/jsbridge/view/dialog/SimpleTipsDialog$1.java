/*
 * Handles clicks on the dialog's cancel button by passing them through OnClickAspect's around
 * advice rather than acting directly. onClick builds a join point from the static part made at
 * class load and packs it into a CancelClickClosure with this listener and the view. The closure's
 * run then calls onClickBody, so the aspect decides whether the body runs.
 */
package com.dranolia.mobile.lib.jsbridge.view.dialog;

import org.aspectj.runtime.reflect.Factory;

class SimpleTipsDialog$1 implements android.view.View.OnClickListener {

    final com.dranolia.mobile.lib.jsbridge.view.dialog.SimpleTipsDialog dialog;

    static {
        SimpleTipsDialog$1.preClinit();
    }

    SimpleTipsDialog$1(final com.dranolia.mobile.lib.jsbridge.view.dialog.SimpleTipsDialog dialog) {
        super();
        this.dialog = dialog;
    }

    private static org.aspectj.lang.JoinPoint.StaticPart onClickJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("SimpleTipsDialog.java", SimpleTipsDialog$1.class);
        // This is built once when the class loads, and each click reuses it to make only its own
        // join point.
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.dranolia.mobile.lib.jsbridge.view.dialog.SimpleTipsDialog$1", "android.view.View", "view", "", "void"), 57);
    }

    // 点击事件交由 OnClickAspect 环绕处理，再执行 onClickBody
    @Override
    public void onClick(android.view.View view) {
        try {
            org.aspectj.lang.JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            // The array order must match the casts in CancelClickClosure.run: listener first, then
            // view, then join point.
            com.dranolia.mobile.lib.log.aop.OnClickAspect.aspectOf().around(new com.dranolia.mobile.lib.jsbridge.view.dialog.CancelClickClosure(new Object[]{
                    this, view, joinPoint
            }).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onClickBody(SimpleTipsDialog$1 target, android.view.View view,
            org.aspectj.lang.JoinPoint joinPoint) {
        // The dialog is dismissed first, then the combined listener is told before the cancel-only
        // listener, and a null listener is skipped.
        target.dialog.dismiss();
        if(target.dialog.listener != null){
            target.dialog.listener.leftCancleClick();
        }
        if(target.dialog.clickLeftCancleListener != null){
            target.dialog.clickLeftCancleListener.leftCancleClick();
        }
    }

    /**
     * Throws any Throwable unchecked without wrapping it; the RuntimeException return type only
     * lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw(T)throwable;
    }
}
