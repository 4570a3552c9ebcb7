/*
 * Closure that carries the ensure-button click state (listener, view, join point) to the around
 * advice; run() ignores its argument, unpacks the saved state in that order and executes the click
 * body.
 */
package com.brarator.asp.cherry.base.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MessageTipsDialog$1$AjcClosure1 extends AroundClosure {
    public MessageTipsDialog$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageTipsDialog$1.onClick_aroundBody0((MessageTipsDialog$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
