package com.example.skin_support_topbarlayout.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.skin_support_topbarlayout.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * QMUI top bar with the title style (typeface, lines, ellipsize, max width, colours) kept and
 * applied to the title whenever it is set, icon buttons from drawables, and a tint for the icons.
 */
public class TopBar extends QMUITopBar {

    private Typeface titleTypeface;
    private int titleMaxLines = -1;
    private TextUtils.TruncateAt titleEllipsize;
    private int titleMaxWidth = -1;
    private Integer titleColor;
    private Integer subTitleColor;
    private Integer leftImageHintColor;
    private Integer rightImageHintColor;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MPSTopBar);
        if (array.hasValue(R.styleable.MPSTopBar_qmui_topbar_image_hint_color)) {
            int hint = array.getColor(R.styleable.MPSTopBar_qmui_topbar_image_hint_color, 0);
            leftImageHintColor = hint;
            rightImageHintColor = hint;
        }
        array.recycle();
    }

    @Override
    public QMUIQQFaceView setTitle(String title) {
        QMUIQQFaceView titleView = super.setTitle(title);
        applyTitleStyle();
        return titleView;
    }

    @Override
    public QMUIQQFaceView setTitle(int resId) {
        QMUIQQFaceView titleView = super.setTitle(resId);
        applyTitleStyle();
        return titleView;
    }

    public void setTextStyle(Typeface typeface) {
        titleTypeface = typeface;
        applyTitleStyle();
    }

    public void setContentEllipsize(int maxLines, TextUtils.TruncateAt ellipsize) {
        titleMaxLines = maxLines;
        titleEllipsize = ellipsize;
        applyTitleStyle();
    }

    public void setMaxWidth(int maxWidth) {
        titleMaxWidth = maxWidth;
        applyTitleStyle();
    }

    public void setTextColor(int color) {
        titleColor = color;
        applyTitleStyle();
    }

    public void SubTextColor(int color) {
        subTitleColor = color;
        if (getSubTitleView() != null) {
            getSubTitleView().setTextColor(color);
        }
    }

    public void setLeftImageHintColor(int color) {
        leftImageHintColor = color;
        applyImageHintColors();
    }

    public void setRightImageHintColor(int color) {
        rightImageHintColor = color;
        applyImageHintColors();
    }

    /**
     * Left side: the back arrow when showBack is set, then the text when it is not empty; both run
     * the listener.
     */
    public void setLeftTitle(String text, View.OnClickListener listener, boolean showBack) {
        if (showBack) {
            addLeftBackImageButton().setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(text)) {
            Button button = addLeftTextButton(text, View.generateViewId());
            button.setOnClickListener(listener);
        }
    }

    @Override
    public QMUIAlphaImageButton addLeftBackImageButton() {
        QMUIAlphaImageButton button = super.addLeftBackImageButton();
        applyImageHintColors();
        return button;
    }

    @Override
    public QMUIAlphaImageButton addLeftImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = super.addLeftImageButton(drawableResId, viewId);
        applyImageHintColors();
        return button;
    }

    @Override
    public QMUIAlphaImageButton addRightImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = super.addRightImageButton(drawableResId, viewId);
        applyImageHintColors();
        return button;
    }

    public ImageView addLeftImageButton(Drawable drawable, int viewId) {
        QMUIAlphaImageButton button = createImageButton(drawable);
        addLeftView(button, viewId, generateTopBarImageButtonLayoutParams());
        applyImageHintColors();
        return button;
    }

    public ImageView addRightImageButton(Drawable drawable, int viewId) {
        QMUIAlphaImageButton button = createImageButton(drawable);
        addRightView(button, viewId, generateTopBarImageButtonLayoutParams());
        applyImageHintColors();
        return button;
    }

    private QMUIAlphaImageButton createImageButton(Drawable drawable) {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setBackgroundColor(0);
        button.setImageDrawable(drawable);
        return button;
    }

    private void applyTitleStyle() {
        QMUIQQFaceView titleView = getTitleView();
        if (titleView == null) {
            return;
        }
        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }
        if (titleMaxLines > 0) {
            titleView.setMaxLine(titleMaxLines);
        }
        if (titleEllipsize != null) {
            titleView.setEllipsize(titleEllipsize);
        }
        if (titleMaxWidth > 0) {
            titleView.setMaxWidth(titleMaxWidth);
        }
        if (titleColor != null) {
            titleView.setTextColor(titleColor);
        }
    }

    private void applyImageHintColors() {
        eachLeftRightView((view, index, isLeft) -> {
            Integer color = isLeft ? leftImageHintColor : rightImageHintColor;
            if (color != null && view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        });
    }
}
