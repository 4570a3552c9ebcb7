package com.dranolia.mobile.cherryx.webcore.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-screen and translucent activities do not resize for the soft keyboard: the content's
 * height is set to the visible area whenever the keyboard opens or closes.
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity, boolean transparent) {
        new AndroidBug5497Workaround(activity, transparent);
    }

    private final View childOfContent;
    private final ViewGroup.LayoutParams layoutParams;
    private final boolean transparent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity, boolean transparent) {
        this.transparent = transparent;
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = childOfContent == null ? null : childOfContent.getLayoutParams();
        if (childOfContent != null) {
            childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > usableHeightSansKeyboard / 4) {
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                layoutParams.height = usableHeightSansKeyboard;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        return transparent ? r.bottom : r.bottom - r.top;
    }
}
