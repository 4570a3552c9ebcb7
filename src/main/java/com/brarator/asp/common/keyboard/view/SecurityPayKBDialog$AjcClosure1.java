/*
 * Around-advice closure: when OnClickAspect proceeds, it unpacks the dialog, clicked view and join
 * point from state and runs the dialog's click body.
 */
package com.brarator.asp.common.keyboard.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecurityPayKBDialog$AjcClosure1 extends AroundClosure {
	public SecurityPayKBDialog$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SecurityPayKBDialog.onClick_aroundBody0((SecurityPayKBDialog) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
