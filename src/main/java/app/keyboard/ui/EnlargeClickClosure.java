/*
 * Holds the listener, clicked view and join point in the order EnlargeClickListener.onClick stores
 * them. When run, it casts each one back by index and performs the enlarge toggle.
 */
package app.keyboard.ui;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnlargeClickClosure extends AroundClosure {
    public EnlargeClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EnlargeClickListener.onClickBody((EnlargeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
