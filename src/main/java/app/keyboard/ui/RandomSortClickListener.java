/*
 * On each click, flips the keyboard between random and normal key order: it swaps
 * randomSortButton's tag and label, saves the flag through KeyboardConfig.setRandomSort and
 * rebuilds the keyboard. onClick bundles itself, the view and a join point into a
 * RandomSortClickClosure for OnClickAspect's around advice. The flip happens when that closure's
 * run is invoked.
 */
package app.keyboard.ui;

import android.view.View;

import com.brarator.asp.common.keyboard.AspKeyboardUtil;
import com.brarator.asp.common.keyboard.R;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RandomSortClickListener implements View.OnClickListener {
    public final AspKeyboardUtil keyboard;
    static {
        initJoinPoints();
    }

    public RandomSortClickListener(AspKeyboardUtil keyboard) {
        this.keyboard = keyboard;
    }


    private static JoinPoint.StaticPart onClickJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("SourceFile", RandomSortClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "OooO00o.OooO00o.OooO00o.OooO00o.OooO00o.OooO00o",
                        "android.view.View", "arg0", "", "void"), 0);
    }

    final static void onClickBody(RandomSortClickListener this1, View view, JoinPoint jp) {

        // The tag "randomSort" marks random order as on, so this branch turns it off. Any other
        // tag, including null before the first set, turns it on.
        if ("randomSort".equals(this1.keyboard.randomSortButton.getTag())) {
            this1.keyboard.randomSortButton.setTag("normalSort");
            this1.keyboard.randomSortButton.setText(R.string.skb_random_sort);
            // setRandomSort uses apply, which updates the in-memory preferences at once, so the
            // new flag is already readable when buildKeyboard runs below.
            KeyboardConfig.setRandomSort(this1.keyboard.activity, false);
        } else {
            this1.keyboard.randomSortButton.setTag("randomSort");
            this1.keyboard.randomSortButton.setText(R.string.skb_normal_sort);
            KeyboardConfig.setRandomSort(this1.keyboard.activity, true);
        }
        this1.keyboard.buildKeyboard();
    }


    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            OnClickAspect aspectOf = OnClickAspect.aspectOf();
            Object[] state = new Object[]{this, view, joinPoint};
            aspectOf.around(new RandomSortClickClosure(state).linkClosureAndJoinPoint(69648));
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
