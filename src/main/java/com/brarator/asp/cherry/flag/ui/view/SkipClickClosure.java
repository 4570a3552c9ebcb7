/*
 * Lets OnClickAspect resume a close-icon click: run unpacks the stored listener, view and join
 * point and passes them to SkipClickListener.handleSkipClick.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkipClickClosure extends AroundClosure{

    public SkipClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[])this.state);
        SkipClickListener.handleSkipClick((SkipClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
