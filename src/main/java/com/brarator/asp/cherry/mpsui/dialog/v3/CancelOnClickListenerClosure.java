/*
 * Lets the aspect resume a cancel click: run ignores its args, reads listener, view and join point
 * from state in the order onClick stored them, and calls onClickBody.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelOnClickListenerClosure extends AroundClosure {
	public CancelOnClickListenerClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		CancelOnClickListener pjp = (CancelOnClickListener)state[0];
		JoinPoint jp = (JoinPoint)state[2];
		pjp.onClickBody((View)state[1],jp);
		return null;
	}
}
