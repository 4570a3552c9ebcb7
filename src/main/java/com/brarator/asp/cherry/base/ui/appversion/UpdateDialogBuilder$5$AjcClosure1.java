/*
 * Holds the listener, clicked view and join point in its state array and, when run, passes them to
 * UpdateDialogBuilder$5.onClick_aroundBody0, returning null because the click returns void.
 */
package com.brarator.asp.cherry.base.ui.appversion;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UpdateDialogBuilder$5$AjcClosure1 extends AroundClosure {
   public UpdateDialogBuilder$5$AjcClosure1(Object[] args) {
      super(args);
   }

   public Object run(Object[] args) {
      Object[] state = this.state;
      UpdateDialogBuilder$5.onClick_aroundBody0((UpdateDialogBuilder$5)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}
