/*
 * Builds a first-launch dialog that cannot be cancelled and shows a scrollable message from the
 * des string resource. Each privacy and service agreement marker in the message becomes a tappable
 * link, and the dialog offers two buttons. Link taps go to the OnShowLicenseListener with an asset
 * page URL and a title. Button taps go through UpdateClickListener and SkipClickListener, which
 * read mButtonClickListener and call onUpdateNow or onUpdateSkip. A null listener turns the tap
 * into a no-op.
 */
package com.brarator.asp.cherry.base.manager;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brarator.asp.cherry.base.R;
import com.brarator.asp.cherry.flag.listener.ButtonClickListener;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class FirstDialogBuilder extends Dialog {
    private TextView mAppUpdate, mTvAppversionOther;
    private String mAppVersion;
    protected String mMessage;
    private QMUIWrapContentScrollView mScrollContainer;
    private QMUISpanTouchFixTextView mTextView;
    /**
     * Package-private so UpdateClickListener and SkipClickListener can read it at click time; a
     * later set takes effect on the next tap.
     */
    ButtonClickListener mButtonClickListener;
    /**
     * Read when a link is tapped, so setting it after construction still works.
     */
    private OnShowLicenseListener showLicenseListener;

    public FirstDialogBuilder(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Dialog);
    }

    public FirstDialogBuilder(Context context, int theme) {
        super(context, theme);
        // The whole view is built in the constructor; the two listener setters are the only
        // changes a caller makes afterwards.
        initView(context);
    }

    public void initView(Context context) {
        // Neither an outside tap nor back dismisses the dialog, so it stays until code dismisses
        // it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.anyui_basicres_window_animation);
        }
        setContentView(R.layout.dialog_first_start_layout);
        mScrollContainer = findViewById(R.id.tv_message_container);
        mAppUpdate = findViewById(R.id.tv_appversion_update);
        mTvAppversionOther = findViewById(R.id.tv_appversion_other);
        // The message TextView is created in code, styled from the QMUI dialog message attribute
        // as having no title, and added to the scroll container below.
        mTextView = new QMUISpanTouchFixTextView(context);
        assignMessageTvWithAttr(mTextView, false, R.attr.qmui_dialog_message_content_style);
        mMessage = context.getResources().getString(R.string.des);
        // Each two-character backslash-n sequence in the resource text becomes <br> before the
        // spans are placed, so span indexes refer to the replaced text.
        String htmlMessage = mMessage.replace("\\n", "<br>");
        // Without LinkMovementMethod the touchable spans would not receive taps.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(generateSp(mTextView, htmlMessage));
        // Caps the scroll area at half the screen height minus 100dp. For a 2000px screen at
        // density 3 that is 1000 − 300 = 700px.
        mScrollContainer.setMaxHeight((int) (QMUIDisplayHelper.getScreenHeight(context) * .5) - QMUIDisplayHelper.dp2px(context, 100));
        mScrollContainer.setVerticalScrollBarEnabled(false);
        mScrollContainer.addView(mTextView);

        mAppUpdate.setOnClickListener(new UpdateClickListener(this));
        mTvAppversionOther.setOnClickListener(new SkipClickListener(this));
    }

    /**
     * Scans the text for every occurrence of each agreement marker and attaches a touchable span
     * over it. The search resumes just past each match, so no occurrence is linked twice. For
     * example, with the privacy marker at index 3, its six characters get a span from 3 to 9 and
     * the next search starts at 9.
     */
    private SpannableString generateSp(TextView textView, String source) {
        SpannableString sp = new SpannableString(source);
        int clickStartIndex = 0;
        int clickEndIndex = 0;
        while (source.indexOf("《隐私协议》", clickStartIndex) > -1) {
            clickStartIndex = source.indexOf("《隐私协议》", clickStartIndex);
            clickEndIndex = clickStartIndex + "《隐私协议》".length();
            // Both text colors use the same color resource and both backgrounds are transparent,
            // so only the text marks the link.
            sp.setSpan(new QMUITouchableSpan(getContext().getResources().getColor(R.color.app_color_EF4D4C)
                    , getContext().getResources().getColor(R.color.app_color_EF4D4C)
                    , getContext().getResources().getColor(R.color.h5_transparent)
                    , getContext().getResources().getColor(R.color.h5_transparent)) {
                @Override
                public void onSpanClick(View widget) {
                    String url;
                    // The privacy page depends on Build.MANUFACTURER, compared case-insensitively;
                    // one value selects a separate asset file.
                    if ("Huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
                        url = "file:///android_asset/HW_Private.html";
                    } else {
                        url = "file:///android_asset/Private.html";
                    }
                    if (showLicenseListener != null)
                        showLicenseListener.showLicense(url, "隐私政策");
                }
            }, clickStartIndex, clickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            clickStartIndex = clickStartIndex + "《隐私协议》".length();
        }
        // Reset so the service marker scan starts from the beginning of the text, apart from the
        // privacy scan.
        clickStartIndex = 0;
        while (source.indexOf("《服务协议》", clickStartIndex) > -1) {
            clickStartIndex = source.indexOf("《服务协议》", clickStartIndex);
            clickEndIndex = clickStartIndex + "《服务协议》".length();

            sp.setSpan(new QMUITouchableSpan(getContext().getResources().getColor(R.color.app_color_EF4D4C)
                    , getContext().getResources().getColor(R.color.app_color_EF4D4C)
                    , getContext().getResources().getColor(R.color.h5_transparent)
                    , getContext().getResources().getColor(R.color.h5_transparent)) {
                @Override
                public void onSpanClick(View widget) {
                    if (showLicenseListener != null)
                        showLicenseListener.showLicense("file:///android_asset/ServiceProtocol.html", "服务协议");
                }
            }, clickStartIndex, clickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            clickStartIndex = clickStartIndex + "《服务协议》".length();
        }
        return sp;
    }

    @Override
    public void show() {
        super.show();

    }

    public void setButtonClickListener(ButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }

    public void setShowLicenseListener(OnShowLicenseListener showLicenseListener) {
        this.showLicenseListener = showLicenseListener;
    }

    /**
     * 通过 QMUI Attr 资源的定义来为 TextView 设置一些属性
     *
     * @param textView      目标 TextView
     * @param hasTitle      是否有 title
     * @param qmuiAttrResId 要使用的属性资源 id
     */
    public static void assignMessageTvWithAttr(TextView textView, boolean hasTitle, int qmuiAttrResId) {
        // Applies the text appearance from the attribute first; the step below then overrides only
        // the top padding.
        QMUIResHelper.assignTextViewWithAttr(textView, qmuiAttrResId);

        if (!hasTitle) {
            // The style's no-title top padding applies only when there is no title, and this
            // dialog always passes false.
            TypedArray typedArray = textView.getContext().obtainStyledAttributes(null,
                    com.qmuiteam.qmui.R.styleable.QMUIDialogMessageTvCustomDef,
                    qmuiAttrResId, 0);
            int indexCount = typedArray.getIndexCount();
            for (int index = 0; index < indexCount; index++) {
                int attr = typedArray.getIndex(index);
                if (attr == com.qmuiteam.qmui.R.styleable.QMUIDialogMessageTvCustomDef_qmui_paddingTopWhenNotTitle) {
                    // Keeps the left, right and bottom padding; if the attribute has no dimension,
                    // the current top padding stays.
                    textView.setPadding(textView.getPaddingLeft(), typedArray.getDimensionPixelSize(attr, textView.getPaddingTop()), textView.getPaddingRight(), textView.getPaddingBottom());
                }
            }
            // Returns the TypedArray to the system, so it must not be used after this.
            typedArray.recycle();
        }
    }

    /**
     * Receives link taps with an asset page URL and the title to show with it.
     */
    public interface OnShowLicenseListener {
        void showLicense(String url, String title);
    }
}
