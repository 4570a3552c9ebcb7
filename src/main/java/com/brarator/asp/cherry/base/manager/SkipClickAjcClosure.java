/*
 * AroundClosure whose run ignores its argument and calls SkipClickListener.onClick_aroundBody0
 * with the listener, view and join point held in state. It always returns null.
 */
package com.brarator.asp.cherry.base.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkipClickAjcClosure extends AroundClosure {
    public SkipClickAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SkipClickListener.onClick_aroundBody0((SkipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
