/*
 * Routes a click on the dialog's OK button through the OnClickAspect around advice, then lets the
 * OK callback decide whether the dialog closes through doDismiss. The join point's static part is
 * built once at class load; each click wraps this listener and the view in a closure that the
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
class OkButtonListener implements View.OnClickListener {

	/**
	 * Set once by the static initializer, before any click reads it.
	 */
	private  static JoinPoint.StaticPart joinPointStaticPart = null;
	private static void initJoinPoints() {
		Factory factory = new Factory("MessageDialog.java",OkButtonListener.class);
		joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.mpsui.dialog.v3.MessageDialog$2", "android.view.View", "v", "", "void"), 433);
	}
	
	static{
		initJoinPoints();
	}
	
	final MessageDialog dialog;
	
	OkButtonListener(MessageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
			OnClickAspect onClickAspect = OnClickAspect.aspectOf();
			Object[] objects = new Object[]{this,v,joinPoint};
			// The array order this, view, join point must match the casts in
			// OkButtonListenerClosure.run; without a proceed from the aspect, nothing is
			// dismissed.
			onClickAspect.around(new OkButtonListenerClosure(objects).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	final static void onClickBody(OkButtonListener okButtonListener, View v,JoinPoint joinPoint){

		// a listener returning true keeps the dialog open
		if(okButtonListener.dialog.onOkButtonClickListener != null){
			if(okButtonListener.dialog.onOkButtonClickListener.onClick(okButtonListener.dialog, v) == false){
				okButtonListener.dialog.doDismiss();
			}
		} else {
			okButtonListener.dialog.doDismiss();
		}
	}

	// rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
