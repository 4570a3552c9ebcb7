/*
 * Builds a popup that shows a text label from an inflated layout and whose window manager is
 * swapped for a proxy that sets FLAG_SECURE on the window it adds. The popup is neither focusable
 * nor touchable and has no animation or visible background. The constructor measures the content
 * once, so callers can read contentWidth and contentHeight to position the popup before showing
 * it. buttonText lets callers change the label text.
 */
package app.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarator.asp.common.keyboard.R;

public class HighLightPopupWindow extends PopupWindow {
    public int contentWidth;
    public int contentHeight;
    public View contentView;
    public TextView buttonText; // 按钮上的文字
    public HighLightPopupWindow(Context context) {
        super(context);
        // The hook has to be in place before any show call, because the proxy only changes flags
        // inside addView.
        WindowManagerProxyHandler.create().hookWindowManager(this);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.pop_high_light_button,
                null);
        buttonText = (TextView) contentView.findViewById(R.id.text_high_light_button);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being neither focusable nor touchable, the popup takes no key or touch input, so those
        // events go to the window below it.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // An alpha of 1 leaves the host activity fully opaque, but the call still adds
        // FLAG_DIM_BEHIND to the activity's window.
        setWindowAlpha(context, 1);

        // Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the measured sizes are the
        // content's natural wrap-content size.
        contentView.measure(0, 0);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
    }

    /**
     * Only an Activity context has a window to change; for any other context the call does
     * nothing.
     */
    public void setWindowAlpha(Context mContext, float f) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = f;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            activity.getWindow().setAttributes(lp);
        }
    }
}
