/*
 * Extends FontResizeView so its colors follow skin-support skin changes. The constructor reads the
 * resource IDs of six color attributes from XML, applies their colors once, and then sets up a
 * background helper. Later, applySkin resolves the same stored IDs again through
 * SkinCompatResources so that the current skin's colors are used, and it also refreshes the
 * background through the helper.
 */
package skin.support.topbarlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brarator.asp.cherry.mpsui.fontresize.FontResizeView;
import com.example.skin_support_topbarlayout.R;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinFontResizeView extends FontResizeView implements SkinCompatSupportable {
    /**
     * These fields hold color resource IDs, not colors. A value of 0 means the attribute was
     * absent or was zeroed by checkResourceId, and that color is then left as the base view set
     * it.
     */
    private int leftTextColorResId= 0;
    private int middleTextColorResId= 0;
    private int rightTextColorResId= 0;
    private int lineColorResId= 0;
    private int sliderColorResId= 0;
    private int sliderShadowColorResId= 0;
    private SkinCompatBackgroundHelper mBackgroundTintHelper;

    public SkinFontResizeView(Context context) {
        // The two shorter constructors pass -1 as defStyleAttr, both to the base view and to the
        // background helper.
        this(context, null, -1);
    }

    public SkinFontResizeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SkinFontResizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read and applied before the background helper exists. Until it is
        // assigned, the field is null, which is why setBackgroundResource checks for null before
        // using it.
        obtainAttributes(context, attrs);
        mBackgroundTintHelper = new SkinCompatBackgroundHelper(this);
        mBackgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.anyui_FontResizeView);
        leftTextColorResId = typedArray.getResourceId(R.styleable.anyui_FontResizeView_anyui_leftTextColor, 0);
        // Each raw ID is filtered through SkinCompatHelper.checkResourceId, and only a nonzero
        // result is applied later.
        leftTextColorResId = SkinCompatHelper.checkResourceId(leftTextColorResId);

        middleTextColorResId = typedArray.getResourceId(R.styleable.anyui_FontResizeView_anyui_middleTextColor, 0);
        middleTextColorResId = SkinCompatHelper.checkResourceId(middleTextColorResId);

        rightTextColorResId = typedArray.getResourceId(R.styleable.anyui_FontResizeView_anyui_rightTextColor, 0);
        rightTextColorResId = SkinCompatHelper.checkResourceId(rightTextColorResId);

        lineColorResId = typedArray.getResourceId(R.styleable.anyui_FontResizeView_anyui_lineColor, 0);
        lineColorResId = SkinCompatHelper.checkResourceId(lineColorResId);

        sliderColorResId = typedArray.getResourceId(R.styleable.anyui_FontResizeView_anyui_sliderColor, 0);
        sliderColorResId = SkinCompatHelper.checkResourceId(sliderColorResId);

        sliderShadowColorResId = typedArray.getResourceId(R.styleable.anyui_FontResizeView_anyui_sliderShadowColor, 0);
        sliderShadowColorResId = SkinCompatHelper.checkResourceId(sliderShadowColorResId);

        // Recycled once all IDs are read; only the int IDs are kept afterwards, so nothing else
        // needs the array.
        typedArray.recycle();
        applyCommonTabLayoutResources();
    }

    /**
     * Resolves each stored ID at the moment of the call, so running this again after a skin change
     * picks up the new skin's colors. Zero IDs are skipped, leaving those colors unchanged.
     */
    private void applyCommonTabLayoutResources() {
        if (leftTextColorResId != 0) {
            setLeftTextColor(SkinCompatResources.getColor(getContext(),leftTextColorResId));
        }

        if (middleTextColorResId != 0) {
            setMiddleTextColor(SkinCompatResources.getColor(getContext(),middleTextColorResId));
        }

        if (rightTextColorResId != 0) {
            setRightTextColor(SkinCompatResources.getColor(getContext(),rightTextColorResId));
        }

        if (lineColorResId != 0) {
            setLineColor(SkinCompatResources.getColor(getContext(),lineColorResId));
        }

        if (sliderColorResId != 0) {
            setSliderColor(SkinCompatResources.getColor(getContext(),sliderColorResId));
        }

        if (sliderShadowColorResId != 0) {
            setSliderShadowColor(SkinCompatResources.getColor(getContext(),sliderShadowColorResId));
        }
    }

    @Override
    public void setBackgroundResource(int resid) {
        // The new ID is handed to the helper after the base call, so the helper's later applySkin
        // works from the latest background resource.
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
