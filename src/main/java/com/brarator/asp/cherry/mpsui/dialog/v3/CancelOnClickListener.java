/*
 * Routes a tap on a BottomMenu's cancel button through OnClickAspect's around advice before the
 * real handler. onClick builds a JoinPoint from the static part made once at class load, packs
 * this listener, the view and that join point into a closure, and hands it to the aspect, which
 * can run onClickBody through the closure. onClickBody lets the menu's cancel callback keep the
 * menu open.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CancelOnClickListener implements View.OnClickListener {
	/**
	 * Filled by the static block before any instance exists and shared by every click on every
	 * instance.
	 */
	private static JoinPoint.StaticPart joinPoint=null;
	final BottomMenu bottomMenu;
	static {
		CancelOnClickListener.initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory sf = new Factory("BottomMenu.java", CancelOnClickListener.class);
		joinPoint = sf.makeSJP("method-execution", (sf.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.mpsui.dialog.v3.BottomMenu$5", "android.view.View", "v", "", "void")), 450);
	}
	
	CancelOnClickListener(final BottomMenu menu) {
		this.bottomMenu = menu;
	}

	final void onClickBody(final View view, final JoinPoint joinPoint) {
		// With no callback the menu is always dismissed; with one, returning true keeps it open
		// and false dismisses it.
		if (this.bottomMenu.onCancelButtonClickListener != null) {
			if (!this.bottomMenu.onCancelButtonClickListener.onClick(this.bottomMenu, this.bottomMenu.btnCancel)) {
				this.bottomMenu.doDismiss();
			}
		}
		else {
			this.bottomMenu.doDismiss();
		}
	}

	@Override
	public void onClick(final View view) {
		try {
			final JoinPoint linkClosureAndJoinPoint = Factory.makeJP(CancelOnClickListener.joinPoint, this, this, view);
			OnClickAspect.aspectOf().around(new CancelOnClickListenerClosure(new Object[] { this, view, linkClosureAndJoinPoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
