/*
 * Part of the skin-support stand-in (not the real library): the skinned attributes of a plain
 * view created through the skin factory (background, text colour, image source), applied again
 * from the current skin in applySkin. The real library does this through its SkinCompat* widget
 * classes.
 */
package skin.support.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatViewHelper extends SkinCompatHelper {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final View mView;
    private final SkinCompatBackgroundHelper mBackground;
    private final int mTextColorResId;
    private final int mSrcResId;

    public SkinCompatViewHelper(View view, AttributeSet attrs) {
        mView = view;
        mBackground = new SkinCompatBackgroundHelper(view);
        mBackground.onSetBackgroundResource(checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "background", INVALID_ID)));
        mTextColorResId = checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "textColor", INVALID_ID));
        mSrcResId = checkResourceId(attrs.getAttributeResourceValue(ANDROID_NS, "src", INVALID_ID));
    }

    @Override
    public void applySkin() {
        mBackground.applySkin();
        if (mTextColorResId != INVALID_ID && mView instanceof TextView) {
            ColorStateList colors = SkinCompatResources.getColorStateList(mView.getContext(), mTextColorResId);
            if (colors != null) {
                ((TextView) mView).setTextColor(colors);
            }
        }
        if (mSrcResId != INVALID_ID && mView instanceof ImageView) {
            Drawable drawable = SkinCompatResources.getDrawableCompat(mView.getContext(), mSrcResId);
            if (drawable != null) {
                ((ImageView) mView).setImageDrawable(drawable);
            }
        }
    }
}
