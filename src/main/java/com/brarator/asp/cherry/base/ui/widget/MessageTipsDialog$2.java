/*
 * Click listener for the cancel button, routed through OnClickAspect's around advice. onClick
 * builds a join point and packs itself, the view and the join point into a
 * MessageTipsDialog$2$AjcClosure1. onClick_aroundBody0 runs when the advice proceeds. The body
 * dismisses the dialog and then calls the cancel listener.
 */
package com.brarator.asp.cherry.base.ui.widget;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 取消按钮点击事件，经由 OnClickAspect 包装执行
 */
class MessageTipsDialog$2 implements View.OnClickListener {
    /**
     * Static description of the onClick execution, built once at class initialization and reused
     * for every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MessageTipsDialog this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageTipsDialog.java", MessageTipsDialog$2.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.widget.MessageTipsDialog$2", "android.view.View", "v", "", "void"), 82);
    }

    MessageTipsDialog$2(MessageTipsDialog messageTipsDialog) {
        this.this$0 = messageTipsDialog;
    }

    /**
     * Dismissing also stops any countdown, since dismiss() clears message 1; the cancel listener
     * is called afterwards, only if set.
     */
    static final void onClick_aroundBody0(MessageTipsDialog$2 messageTipsDialog$2, View v, JoinPoint joinPoint) {
        messageTipsDialog$2.this$0.dismiss();
        if (messageTipsDialog$2.this$0.cancelClickListener != null) {
            messageTipsDialog$2.this$0.cancelClickListener.onCancel();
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
            aspectOf.around(new MessageTipsDialog$2$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
