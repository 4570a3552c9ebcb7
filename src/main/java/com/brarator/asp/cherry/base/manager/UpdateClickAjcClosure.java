/*
 * AroundClosure whose run ignores its argument and calls UpdateClickListener.onClick_aroundBody0
 * with the listener, view and join point held in state. It always returns null.
 */
package com.brarator.asp.cherry.base.manager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateClickAjcClosure extends AroundClosure {
    public UpdateClickAjcClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UpdateClickListener.onClick_aroundBody0((UpdateClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
