/*
 * Holds the captured listener, view and join point so the around advice can proceed into
 * OkAlertListener.onClickBody.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OkAlertListenerClosure extends AroundClosure {

    public OkAlertListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // Ignores the passed array and reads the captured state.
        Object[] state_ = this.state;
        OkAlertListener.onClickBody((OkAlertListener)state_[0],(View)state_[1],(JoinPoint)state_[2]);
        return null;
    }
}
