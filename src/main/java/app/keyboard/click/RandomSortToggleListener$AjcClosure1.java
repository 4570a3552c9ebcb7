/*
 * Closure given to OnClickAspect: run ignores its argument and calls
 * RandomSortToggleListener.onClickBody with the listener, view and join point captured at
 * construction.
 */
package app.keyboard.click;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RandomSortToggleListener$AjcClosure1 extends AroundClosure {
    public RandomSortToggleListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        RandomSortToggleListener.onClickBody((RandomSortToggleListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
