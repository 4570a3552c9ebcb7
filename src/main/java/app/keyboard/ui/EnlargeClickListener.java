/*
 * Toggles the keyboard's enlarge button between open and closed on each click, stores the choice
 * as "isEnlarge" in the "keyboard" preferences and rebuilds the keyboard. onClick packs itself,
 * the view and a join point into an EnlargeClickClosure and passes it to OnClickAspect's around
 * advice. The toggle itself runs when that closure's run is invoked.
 */
package app.keyboard.ui;

import android.content.Context;
import android.view.View;

import com.brarator.asp.common.keyboard.AspKeyboardUtil;
import com.brarator.asp.common.keyboard.R;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EnlargeClickListener implements View.OnClickListener {
    public final AspKeyboardUtil keyboard;
    static {
        initJoinPoints();
    }

    public EnlargeClickListener(AspKeyboardUtil keyboard) {
        this.keyboard = keyboard;
    }


    /**
     * Keep this field without an initializer. Static initializers run in textual order, so an
     * initializer here would run after the static block above and overwrite the join point part
     * that initJoinPoints sets.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", EnlargeClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "OooO00o.OooO00o.OooO00o.OooO00o.OooO00o.OooO0O0",
                        "android.view.View", "arg0", "", "void"), 0);
    }

    final static void onClickBody(EnlargeClickListener this1, View view, JoinPoint jp) {

        // Only the tag "openEnlarge" selects the first branch. Any other tag, null included, goes
        // to the else branch, which sets "openEnlarge" and stores isEnlarge false, so the tag and
        // the stored flag always change together.
        if ("openEnlarge".equals(this1.keyboard.enlargeButton.getTag())) {
            this1.keyboard.enlargeButton.setTag("closeEnlarge");
            this1.keyboard.enlargeButton.setImageResource(R.drawable.skb_close_enlarge);
            this1.keyboard.activity.getSharedPreferences("keyboard", Context.MODE_PRIVATE).edit().putBoolean("isEnlarge", true).apply();
        } else {
            this1.keyboard.enlargeButton.setTag("openEnlarge");
            this1.keyboard.enlargeButton.setImageResource(R.drawable.skb_open_enlarge);
            this1.keyboard.activity.getSharedPreferences("keyboard", Context.MODE_PRIVATE).edit().putBoolean("isEnlarge", false).apply();
        }
        this1.keyboard.buildKeyboard();
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            OnClickAspect aspectOf = OnClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            aspectOf.around(new EnlargeClickClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked Throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
