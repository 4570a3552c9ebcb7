/*
 * Makes TopBarLayout skin-aware for its background only. It reads no color attributes, and its
 * color step is empty, so a skin change reaches this view only through the background helper,
 * which the constructor sets up after the base layout is built.
 */
package skin.support.topbarlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.example.skin_support_topbarlayout.R;
import com.example.skin_support_topbarlayout.titlebar.TopBarLayout;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTopBarLayout extends TopBarLayout implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinTopBarLayout(Context context) {
        this(context, null);
    }

    public SkinTopBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The helper is created last, so setBackgroundResource may run while it is null, which that
     * method checks for.
     */
    public SkinTopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainAttributes(context, attrs);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    private void obtainAttributes(Context context, AttributeSet attrs){
        // The styled attributes are obtained and recycled without any value being read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MPSTopBar);
        typedArray.recycle();
        applyCommonTabLayoutResources();
    }

    /**
     * Empty, yet called both at construction and on every applySkin, so the background helper does
     * all the skin work.
     */
    private void applyCommonTabLayoutResources() {
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.onSetBackgroundResource(resid);
        }
    }

    @Override
    public void applySkin() {
        applyCommonTabLayoutResources();
        if (mBackgroundTintHelper != null) {
            mBackgroundTintHelper.applySkin();
        }
    }
}
