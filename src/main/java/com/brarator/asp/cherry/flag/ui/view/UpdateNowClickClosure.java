/*
 * Lets OnClickAspect resume an update-now click: run unpacks the stored listener, view and join
 * point and passes them to UpdateNowClickListener.handleUpdateNowClick.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateNowClickClosure extends AroundClosure{

    public UpdateNowClickClosure(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[])this.state);
        UpdateNowClickListener.handleUpdateNowClick((UpdateNowClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
