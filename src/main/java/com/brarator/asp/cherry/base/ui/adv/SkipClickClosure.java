/*
 * Holds the arguments of one skip button click so the shared click aspect's around advice can run
 * the skip body, unpacking them in run.
 */
package com.brarator.asp.cherry.base.ui.adv;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SkipClickClosure extends AroundClosure
{
    public SkipClickClosure(Object[] args)
    {
        super(args);
    }

    public Object run(Object[] args)
    {
        Object[] state = this.state;
        SkipClickListener.onClickBody((SkipClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
