/*
 * Lets the around advice proceed into OkButtonListener.onClickBody with the captured listener,
 * view and join point.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OkButtonListenerClosure extends AroundClosure{

	public OkButtonListenerClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] state) {
		// The parameter shadows the field, so this.state is what reads the captured state.
		Object[] state_ = this.state;
		OkButtonListener.onClickBody((OkButtonListener)state_[0],(View)state_[1],(JoinPoint)state_[2]);
		return null;
	}
}
