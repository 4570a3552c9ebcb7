/*
 * Installs a downloaded APK when the update button is clicked after a finished download, passing
 * the click through OnClickAspect's around advice. The path is captured when
 * UpdateDialogBuilder.onApkDownloadFinish attaches this listener. onClick packs itself, the view
 * and a join point into an AjcClosure1 for the aspect, and the closure's run calls
 * onClick_aroundBody0.
 */
package com.brarator.asp.cherry.base.ui.appversion;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class UpdateDialogBuilder$5 implements View.OnClickListener {
   final UpdateDialogBuilder this$0;
   private static JoinPoint.StaticPart ajc$tjp_0;
   final String val$apkFilePath;

   private static void ajc$preClinit() {
      Factory factory = new Factory("UpdateDialogBuilder.java", UpdateDialogBuilder$5.class);
      ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.brarator.asp.cherry.base.ui.appversion.UpdateDialogBuilder$5", "android.view.View", "v", "", "void"), 338);
   }

   UpdateDialogBuilder$5(UpdateDialogBuilder builder, String apkFilePath) {
      this.this$0 = builder;
      this.val$apkFilePath = apkFilePath;
   }

   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
         OnClickAspect aspect = OnClickAspect.aspectOf();
         Object[] state = new Object[]{this, view, joinPoint};
         aspect.around((new UpdateDialogBuilder$5$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   static final void onClick_aroundBody0(UpdateDialogBuilder$5 listener, View view, JoinPoint joinPoint) {
      File apkFile = new File(listener.val$apkFilePath);
      // The file is checked again at click time, since it may no longer exist once the listener
      // has been attached. A missing file makes the click do nothing; otherwise
      // AppUtils.installApp is given the file.
      if (apkFile.exists()) {
         AppUtils.installApp(apkFile);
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
