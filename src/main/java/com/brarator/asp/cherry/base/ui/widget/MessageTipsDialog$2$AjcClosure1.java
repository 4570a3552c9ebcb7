/*
 * Closure that carries the cancel-button click state (listener, view, join point) to the around
 * advice; run() ignores its argument, unpacks the saved state in that order and executes the click
 * body.
 */
package com.brarator.asp.cherry.base.ui.widget;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MessageTipsDialog$2$AjcClosure1 extends AroundClosure {
    public MessageTipsDialog$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MessageTipsDialog$2.onClick_aroundBody0((MessageTipsDialog$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
