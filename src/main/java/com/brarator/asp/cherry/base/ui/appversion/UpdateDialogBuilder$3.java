/*
 * Opens UpdateLogActivity when the dialog's tips-more text is clicked, passing the click through
 * OnClickAspect's around advice first. The constructor captures the Context and message text given
 * by the builder. onClick packs itself, the view and a join point into an AjcClosure1 for the
 * aspect, and the closure's run calls onClick_aroundBody0.
 */
package com.brarator.asp.cherry.base.ui.appversion;

import android.content.Context;
import android.view.View;

import com.brarator.asp.cherry.base.ui.UpdateLogActivity;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UpdateDialogBuilder$3 implements View.OnClickListener {
   final UpdateDialogBuilder this$0;
   private static JoinPoint.StaticPart ajc$tjp_0;
   /**
    * This is the message after the builder turned each literal backslash-n pair into <br>, so the
    * log screen receives the same HTML-ready text the dialog displays.
    */
   final String val$updateMsg;
   final Context val$context;

   private static void ajc$preClinit() {
      Factory factory = new Factory("UpdateDialogBuilder.java", UpdateDialogBuilder$3.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.appversion.UpdateDialogBuilder$3", "android.view.View", "view", "", "void"), 222);
   }

   UpdateDialogBuilder$3(UpdateDialogBuilder builder, Context context, String updateMsg) {
      this.this$0 = builder;
      this.val$context = context;
      this.val$updateMsg = updateMsg;
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickAspect aspect = OnClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.around((new UpdateDialogBuilder$3$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   static final void onClick_aroundBody0(UpdateDialogBuilder$3 listener, View view, JoinPoint joinPoint) {
      // dataList is read from the builder at click time rather than captured. The log screen
      // therefore gets whatever the field holds when the click happens.
      UpdateLogActivity.Companion.start(listener.val$context, listener.val$updateMsg, listener.this$0.dataList);
   }

   // Rethrows a checked Throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      ajc$preClinit();
   }
}
