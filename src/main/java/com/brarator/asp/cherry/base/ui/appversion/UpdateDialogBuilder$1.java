/*
 * Handles clicks on the dialog's update button by passing them through OnClickAspect's around
 * advice before the real body runs. onClick builds a join point, packs itself, the view and that
 * join point into an AjcClosure1, and hands the closure to the aspect. The closure's run calls
 * onClick_aroundBody0, which forwards the click to the builder's ButtonClickListener.
 */
package com.brarator.asp.cherry.base.ui.appversion;

import android.view.View;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UpdateDialogBuilder$1 implements View.OnClickListener {
   final UpdateDialogBuilder this$0;
   private static JoinPoint.StaticPart ajc$tjp_0;

   private static void ajc$preClinit() {
      Factory factory = new Factory("UpdateDialogBuilder.java", UpdateDialogBuilder$1.class);
      // The static part describing onClick's execution is built once per class, and every click
      // reuses it when making its join point.
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.appversion.UpdateDialogBuilder$1", "android.view.View", "v", "", "void"), 189);
   }

   UpdateDialogBuilder$1(UpdateDialogBuilder builder) {
      this.this$0 = builder;
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickAspect aspect = OnClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.around((new UpdateDialogBuilder$1$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   static final void onClick_aroundBody0(UpdateDialogBuilder$1 listener, View view, JoinPoint joinPoint) {
      // With no listener set, the click does nothing.
      if (listener.this$0.mButtonClickListener != null) {
         listener.this$0.mButtonClickListener.onUpdateNow(listener.this$0);
      }

   }

   // Rethrows a checked Throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      ajc$preClinit();
   }
}
