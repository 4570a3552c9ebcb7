/*
 * Routes a tap that closes a BottomMenu through OnClickAspect's around advice. onClick wraps this
 * listener, the view and a JoinPoint built from the static part in a closure and hands it to the
 * aspect, which can call onClickBody through the closure; onClickBody then dismisses the menu
 * unconditionally.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class DismissOnClickListener implements View.OnClickListener {
	/**
	 * Built once in the static block from an onClick(View) signature and reused for every click.
	 */
	private static JoinPoint.StaticPart joinPoint=null;
	final BottomMenu bottomMenu;
	static {
		DismissOnClickListener.initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory sf = new Factory("BottomMenu.java", DismissOnClickListener.class);
		joinPoint = sf.makeSJP("method-execution", (sf.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.mpsui.dialog.v3.BottomMenu$3", "android.view.View", "v", "", "void")), 356);
	}
	
	DismissOnClickListener(final BottomMenu menu) {
		this.bottomMenu = menu;
	}

	final void onClickBody(final View view, final JoinPoint joinPoint) {
		this.bottomMenu.doDismiss();
	}

	@Override
	public void onClick(final View view) {
		try {
			final JoinPoint linkClosureAndJoinPoint = Factory.makeJP(DismissOnClickListener.joinPoint, this, this, view);
			OnClickAspect.aspectOf().around(new DismissOnClickListenerClosure(new Object[] { this, view, linkClosureAndJoinPoint }).linkClosureAndJoinPoint(69648));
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
