/*
 * Stand-in for skin-support's SkinCompatBackgroundHelper (not the real library): written from the
 * callers. Keeps the view's background resource id and sets the background again from the current
 * skin in applySkin.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper extends SkinCompatHelper {
    private final View mView;
    private int mBackgroundResId = INVALID_ID;

    public SkinCompatBackgroundHelper(View view) {
        mView = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = mView.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background},
                Math.max(defStyleAttr, 0), 0);
        try {
            mBackgroundResId = checkResourceId(a.getResourceId(0, INVALID_ID));
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        mBackgroundResId = checkResourceId(resId);
        applySkin();
    }

    @Override
    public void applySkin() {
        if (mBackgroundResId == INVALID_ID) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawableCompat(mView.getContext(), mBackgroundResId);
        if (drawable != null) {
            int left = mView.getPaddingLeft(), top = mView.getPaddingTop();
            int right = mView.getPaddingRight(), bottom = mView.getPaddingBottom();
            mView.setBackground(drawable);
            mView.setPadding(left, top, right, bottom);
        }
    }
}
