/*
 * Lets the aspect resume a dismiss click: run ignores its args, reads listener, view and join
 * point from state indices 0 to 2, and calls onClickBody.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DismissOnClickListenerClosure extends AroundClosure {
	public DismissOnClickListenerClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		DismissOnClickListener pjp = (DismissOnClickListener)state[0];
		JoinPoint jp = (JoinPoint)state[2];
		pjp.onClickBody((View)state[1],jp);
		return null;
	}
}
