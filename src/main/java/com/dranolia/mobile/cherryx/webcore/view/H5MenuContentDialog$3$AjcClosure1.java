/*
 * Closure given to the click aspect. When the aspect proceeds, run unpacks the listener, clicked
 * view and join point from state and runs the listener's own click body.
 */
package com.dranolia.mobile.cherryx.webcore.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class H5MenuContentDialog$3$AjcClosure1 extends AroundClosure {
    public H5MenuContentDialog$3$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        H5MenuContentDialog$3.onClick_aroundBody0((H5MenuContentDialog$3) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
