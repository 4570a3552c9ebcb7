/*
 * Extends TopBar so its icon and title colors follow skin-support skin changes. The constructor
 * reads four color resource IDs from XML (left and right image hint, title, subtitle), applies
 * them once, and then sets up a background helper. Later, applySkin resolves the stored IDs again
 * through SkinCompatResources for the current skin and refreshes the background.
 */
package skin.support.topbarlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.example.skin_support_topbarlayout.R;
import com.example.skin_support_topbarlayout.titlebar.TopBar;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinTopBar extends TopBar implements SkinCompatSupportable {

    /**
     * 左侧图标的颜色
     */
    private int mLeftImageHintColorResId= 0;

    /**
     * 右侧图标的颜色
     */
    private int mRightImageHintColorResId= 0;


    /**
     * 标题的文字颜色
     */
    private int mTextColorResId= 0;

    /**
     * 副标题的文字颜色
     */
    private int mSubTextColorResId= 0;

    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinTopBar(Context context) {
        this(context, null);
    }

    public SkinTopBar(Context context, AttributeSet attrs) {
        // The shorter constructors pass 0 as defStyleAttr to the base bar and to the background
        // helper.
        this(context, attrs, 0);
    }

    public SkinTopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Colors are applied before the helper is created, so setBackgroundResource may run while
        // the helper is still null, which it checks for.
        obtainAttributes(context, attrs);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    private void obtainAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MPSTopBar);
        mLeftImageHintColorResId = typedArray.getResourceId(R.styleable.MPSTopBar_qmui_topbar_image_hint_color, 0);
        mLeftImageHintColorResId = SkinCompatHelper.checkResourceId(mLeftImageHintColorResId);

        // Reads the same attribute as the left hint color, so both fields always hold the same ID
        // and one XML value tints both icons.
        mRightImageHintColorResId = typedArray.getResourceId(R.styleable.MPSTopBar_qmui_topbar_image_hint_color, 0);
        mRightImageHintColorResId = SkinCompatHelper.checkResourceId(mRightImageHintColorResId);

        mTextColorResId = typedArray.getResourceId(R.styleable.MPSTopBar_qmui_topbar_title_color, 0);
        mTextColorResId = SkinCompatHelper.checkResourceId(mTextColorResId);

        mSubTextColorResId = typedArray.getResourceId(R.styleable.MPSTopBar_qmui_topbar_subtitle_color, 0);
        mSubTextColorResId = SkinCompatHelper.checkResourceId(mSubTextColorResId);

        // Only the int IDs are kept after recycling.
        typedArray.recycle();
        applyCommonTabLayoutResources();
    }

    /**
     * Resolves each nonzero ID at the moment of the call, so calling it again after a skin change
     * applies the new skin's colors. Zero IDs are skipped and those colors are left as the base
     * bar set them.
     */
    private void applyCommonTabLayoutResources() {
        if (mLeftImageHintColorResId != 0) {
            setLeftImageHintColor(SkinCompatResources.getColor(getContext(),mLeftImageHintColorResId));
        }

        if (mRightImageHintColorResId != 0) {
            setRightImageHintColor(SkinCompatResources.getColor(getContext(),mRightImageHintColorResId));
        }

        if (mTextColorResId != 0) {
            setTextColor(SkinCompatResources.getColor(getContext(),mTextColorResId));
        }

        if (mSubTextColorResId != 0) {
            SubTextColor(SkinCompatResources.getColor(getContext(),mSubTextColorResId));
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The new ID is handed to the helper after the base call, so the next skin change
        // reapplies this background.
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
