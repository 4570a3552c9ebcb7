/*
 * Routes a click on the material alert's OK button through the OnClickAspect around advice, then
 * lets the dialog's OK callback decide whether the alert closes. The join point's static part is
 * built once at class load, and each click wraps this listener and the view in a closure that the
 * aspect proceeds through.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * OkButton监听器
 */
class OkAlertListener implements View.OnClickListener {

    /**
     * Set once by the static initializer, before any click reads it.
     */
    private  static JoinPoint.StaticPart joinPointStaticPart = null;
    private static void initJoinPoints() {
        Factory factory = new Factory("MessageDialog.java",OkAlertListener.class);
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.mpsui.dialog.v3.MessageDialog$5", "android.view.View", "v", "", "void"), 556);
    }

    static{
        initJoinPoints();
    }

    final MessageDialog dialog;

    OkAlertListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            OnClickAspect onClickAspect = OnClickAspect.aspectOf();
            Object[] objects = new Object[]{this,v,joinPoint};
            // The array order this, view, join point must match the casts in
            // OkAlertListenerClosure.run; onClickBody runs only when the aspect proceeds.
            onClickAspect.around(new OkAlertListenerClosure(objects).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so any throwable from the advice escapes unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    final static void onClickBody(OkAlertListener okAlertListener, View v,JoinPoint joinPoint){

        // a listener returning true keeps the alert open
        if(okAlertListener.dialog.onOkButtonClickListener != null){
            if(okAlertListener.dialog.onOkButtonClickListener.onClick(okAlertListener.dialog, v) == false){
                okAlertListener.dialog.materialAlertDialog.dismiss();
            }
        } else {
            okAlertListener.dialog.materialAlertDialog.dismiss();
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
