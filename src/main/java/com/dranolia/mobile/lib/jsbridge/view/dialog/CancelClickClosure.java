/*
 * Holds the cancel listener, the clicked view and the join point as state, and run passes them in
 * that order to SimpleTipsDialog$1.onClickBody.
 */
package com.dranolia.mobile.lib.jsbridge.view.dialog;

import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickClosure extends AroundClosure {

    public CancelClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SimpleTipsDialog$1.onClickBody((SimpleTipsDialog$1) state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
