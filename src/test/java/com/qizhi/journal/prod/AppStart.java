package com.qizhi.journal.prod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import com.brarator.asp.cherry.flag.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's start (README): Robolectric creates the manifest's Application, this starts the
 * launcher activity, lets the looper run, follows the activities it starts (agreeing to the
 * consent dialog of a first start and going through its guide, as a user would), prints the one
 * that shows with its visible texts and saves a PNG of its screen to target/app-start.png.
 * Run by the README's start command only (surefire leaves it out of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = next(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (intent == null && dialog != null && dialog.isShowing() && answered.add(dialog)) {
                // The first start asks for consent: its texts are printed and it is agreed to.
                System.out.println("dialog on " + activity.getClass().getSimpleName() + ":");
                printTexts(dialog.getWindow().getDecorView());
                View agree = dialog.findViewById(R.id.tv_appversion_update);
                if (agree == null) {
                    break;
                }
                System.out.println("  tapped: " + ((TextView) agree).getText());
                agree.performClick();
                intent = next(activity);
            }
            View guideStart = activity.findViewById(R.id.btnGuideStart);
            if (intent == null && guideStart != null) {
                // The guide that follows: its pages are swiped to the last, whose button is tapped.
                com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager pager = activity.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("guide on " + activity.getClass().getSimpleName() + ": "
                        + pager.getAdapter().getCount() + " pages");
                System.out.println("  tapped: " + ((TextView) guideStart).getText());
                guideStart.performClick();
                intent = next(activity);
            }
        }
        if (activity == null) {
            System.out.println("no launcher activity");
            return;
        }
        System.out.println("showing: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager());
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Runs the main looper (answers of the backend come on it) until activity starts another; null
     * when it stays (a dialog shows, or nothing is started within 3 s), at most 20 s.
     */
    private static final Set<Dialog> answered = new HashSet<>();

    private static Intent next(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (!activity.isFinishing()
                    && ((dialog != null && dialog.isShowing() && !answered.contains(dialog)) || i >= 30)) {
                return null;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void printFragments(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isVisible()) {
                System.out.println("  page: " + fragment.getClass().getName());
                printFragments(fragment.getChildFragmentManager());
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
