/*
 * Wraps the click handler as an around-closure: run ignores its argument and replays
 * onClickAroundBody0 with the keyboard view, clicked View and join point kept in state.
 */
package com.brarator.asp.common.keyboard.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AspKeyBoardView$AjcClosure1 extends AroundClosure {
    public AspKeyBoardView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AspKeyBoardView.onClickAroundBody0((AspKeyBoardView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
