/*
 * Toggles the payment keyboard dialog between random and normal digit order. It saves the choice
 * as isPayRandom in the private "keyboard" preferences, then reshuffles the digits to match.
 * Clicks reach onClickBody through OnClickAspect's around advice and the closure, as in the other
 * click listeners.
 */
package app.keyboard.click;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.brarator.asp.common.keyboard.R;
import com.brarator.asp.common.keyboard.view.SecurityPayKBDialogStyleGd;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RandomSortToggleListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickPoint = null;

    public final SecurityPayKBDialogStyleGd dialog;

    static {
        initJoinPoints();
    }

    public RandomSortToggleListener(SecurityPayKBDialogStyleGd dialog) {
        this.dialog = dialog;
    }

    private static void initJoinPoints() {
        Factory localFactory = new Factory("SourceFile", RandomSortToggleListener.class);
        onClickPoint = localFactory.makeSJP("method-execution", localFactory.makeMethodSig("1", "onClick", "OooO00o.OooO00o.OooO00o.OooO00o.OooO00o.OooOOO.OooO0O0", "android.view.View", "arg0", "", "void"), 0);
    }

    static final void onClickBody(RandomSortToggleListener listener, View arg0, JoinPoint joinPoint) {
        SecurityPayKBDialogStyleGd dialog = listener.dialog;
        // The tag holds the current mode: randomSort switches to normal, and any other tag, null
        // included, switches to random. Each branch sets the text resource named for the other
        // mode.
        if ("randomSort".equals(dialog.randomSortView.getTag())) {
            dialog.randomSortView.setTag("normalSort");
            dialog.randomSortView.setText(R.string.skb_random_sort);
            SharedPreferences sharedPreferences = dialog.keyView.getContext().getSharedPreferences("keyboard", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isPayRandom", false).apply();
        } else {
            dialog.randomSortView.setTag("randomSort");
            dialog.randomSortView.setText(R.string.skb_normal_sort);
            SharedPreferences sharedPreferences = dialog.keyView.getContext().getSharedPreferences("keyboard", Context.MODE_PRIVATE);
            sharedPreferences.edit().putBoolean("isPayRandom", true).apply();
        }
        // apply updates the in-memory preferences at once, so this read returns the value just
        // written. For example, leaving randomSort stores false, and shuffleDigits(false) follows.
        SharedPreferences sharedPreferences = dialog.keyView.getContext().getSharedPreferences("keyboard", Context.MODE_PRIVATE);
        dialog.shuffleDigits(sharedPreferences.getBoolean("isPayRandom", false));
    }

    // The click is handed to OnClickAspect, which runs onClickBody through the closure.
    @Override
    public void onClick(View arg0) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, arg0);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = {this, arg0, joinPoint};
            // The closure's state order must match the casts in
            // RandomSortToggleListener$AjcClosure1.run.
            aspect.around(new RandomSortToggleListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows the advice's Throwable unwrapped, checked exceptions included; sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
