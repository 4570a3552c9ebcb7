/*
 * Lets the aspect resume a row tap: run ignores its args, reads listener, adapter view, row view,
 * boxed position, boxed id and join point from state indices 0 to 5 as onItemClick stored them,
 * and unboxes the two numbers.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MenuItemClickListenerClosure extends AroundClosure {
	public MenuItemClickListenerClosure(Object[] args) {
		super(args);
	}
	@Override
	public Object run(Object[] args) {
		MenuItemClickListener pjp= (MenuItemClickListener)state[0];
		JoinPoint jp=(JoinPoint)state[5];
		pjp.onItemClickBody((AdapterView)state[1], (View)state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), jp);
		return null;
	}
}
