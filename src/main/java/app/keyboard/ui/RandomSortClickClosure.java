/*
 * When run, takes the listener, view and join point from state slots 0, 1 and 2, as
 * RandomSortClickListener.onClick fills them, and performs the sort toggle.
 */
package app.keyboard.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RandomSortClickClosure extends AroundClosure {
    public RandomSortClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        RandomSortClickListener.onClickBody((RandomSortClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
