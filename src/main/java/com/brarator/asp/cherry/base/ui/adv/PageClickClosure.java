/*
 * Holds the arguments of one page click so the shared click aspect's around advice can run the
 * page click body, unpacking listener, view and join point in run.
 */
package com.brarator.asp.cherry.base.ui.adv;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PageClickClosure extends AroundClosure
{
    public PageClickClosure(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        PageClickListener.onClickBody((PageClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
