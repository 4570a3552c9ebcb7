/*
 * Closure handed to OnClickAspect: run ignores its argument and unpacks the listener, view and
 * join point captured at construction to call CancelClickListener.onClickBody.
 */
package app.keyboard.click;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CancelClickListener$AjcClosure1 extends AroundClosure {
    public CancelClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CancelClickListener.onClickBody((CancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
