package com.dranolia.mobile.lib.jsbridge.view.dialog;

import org.aspectj.runtime.internal.AroundClosure;

public class SureClickClosure extends AroundClosure {

    public SureClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state holds the listener, view and join point in the order SimpleTipsDialog$2.onClick
        // builds them. It returns null because onClick is void.
        Object[] state = this.state;
        SimpleTipsDialog$2.onClickBody((SimpleTipsDialog$2) state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
