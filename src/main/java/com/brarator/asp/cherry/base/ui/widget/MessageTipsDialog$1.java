/*
 * Click listener for the ensure button whose onClick does not run its body directly. It builds a
 * join point, then packs itself, the view and that join point into a
 * MessageTipsDialog$1$AjcClosure1. It passes the closure to OnClickAspect's around advice;
 * onClick_aroundBody0 runs when that advice proceeds. The body dismisses the dialog, stops the
 * countdown and calls the ensure listener.
 */
package com.brarator.asp.cherry.base.ui.widget;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 确定按钮点击事件，经由 OnClickAspect 包装执行
 */
class MessageTipsDialog$1 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once when the class initializes and
     * reused for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MessageTipsDialog this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageTipsDialog.java", MessageTipsDialog$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.widget.MessageTipsDialog$1", "android.view.View", "v", "", "void"), 72);
    }

    MessageTipsDialog$1(MessageTipsDialog messageTipsDialog) {
        this.this$0 = messageTipsDialog;
    }

    /**
     * Dismisses first, which already clears the countdown, then clears message 1 and calls the
     * ensure listener, if set, with 1 and null.
     */
    static final void onClick_aroundBody0(MessageTipsDialog$1 messageTipsDialog$1, View v, JoinPoint joinPoint) {
        messageTipsDialog$1.this$0.dismiss();
        messageTipsDialog$1.this$0.mHandler.removeMessages(1);
        if (messageTipsDialog$1.this$0.ensureClickListener != null) {
            messageTipsDialog$1.this$0.ensureClickListener.onEnsure(1, null);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, v);
            OnClickAspect aspectOf = OnClickAspect.aspectOf();
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = v;
            objArr[2] = makeJP;
            aspectOf.around(new MessageTipsDialog$1$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
