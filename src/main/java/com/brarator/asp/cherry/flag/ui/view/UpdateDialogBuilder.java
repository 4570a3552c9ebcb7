/*
 * Builds a non-cancelable app-update dialog with a heading, HTML update notes and controls to
 * update now, close, or read the notes in full. The constructors store their inputs and call
 * initView. initView inflates the layout, fills the texts and attaches UpdateNowClickListener,
 * SkipClickListener and MoreClickListener. Those listeners read summary and mButtonClickListener
 * from this instance when tapped, which is why both are package-visible. Callers then drive the
 * download display: showProgressBar swaps the update button for a bar, setProgress advances it,
 * and setViewReflash restores the first state.
 */
package com.brarator.asp.cherry.flag.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.listener.ButtonClickListener;

public class UpdateDialogBuilder extends Dialog {

    private TextView mTvDownloadProgress;

    private ProgressBar mProgressBar;

    private TextView mAppUpdate;

    private TextView mTvTipsMore;

    private TextView mTitleTips;

    private ImageView mImgAdvClose;
    private Boolean isForceUpdate = false;

    private Boolean isShowSkipBtn = true;

    protected String mMessage;
    private TextView mTextView;
    String summary;

    private String mAppVersion;

    /**
     * Uses the platform's default dialog theme.
     */
    public UpdateDialogBuilder(Context context, String summary, String message, Boolean isForceUpdate, Boolean isShowSkipBtn, String mAppVersion) {
        this(context, android.R.style.Theme_DeviceDefault_Dialog, summary, message, isForceUpdate, isShowSkipBtn, mAppVersion);
    }

    public UpdateDialogBuilder(Context context, int theme, String summary, String message, Boolean isForceUpdate, Boolean isShowSkipBtn, String mAppVersion) {
        super(context, theme);
        mMessage = message;
        this.summary = summary;
        this.isForceUpdate = isForceUpdate;
        this.mAppVersion = mAppVersion;
        this.isShowSkipBtn = isShowSkipBtn;
        // initView must run after the fields are assigned, because it reads summary, mMessage and
        // isForceUpdate.
        initView(context);
    }


    /**
     * 初始化视图
     */
    public void initView(final Context context) {
        // Outside taps and the back key cannot dismiss the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The no-title feature has to be requested before setContentView; the platform rejects it
        // once content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 此处要设置透明背景，基础背景会有一定的格式
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.setContentView(R.layout.base_dialog_title_layout);
        mImgAdvClose = (ImageView) findViewById(R.id.img_adv_close);
        mTvDownloadProgress = (TextView) findViewById(R.id.tv_download_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.rectProgressBar);
        mAppUpdate = (TextView) findViewById(R.id.tv_appversion_update);
        //查看更多
        mTvTipsMore = (TextView) findViewById(R.id.tv_title_tips_more);
        //描述
        mTitleTips = (TextView) findViewById(R.id.tv_title_tips);
        mTitleTips.setText(TextUtils.isEmpty(summary) ? "发现新版本" : summary);
        // 更新日志内容
        mTextView = (TextView) findViewById(R.id.tv_message);

        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 将html转换为spanned
        String content = mMessage.replace("\\n", "<br>");
        mTextView.setText(Html.fromHtml(content));

        // isForceUpdate is unboxed here, so it must be non-null. A forced update hides the close
        // icon, which leaves no skip control.
        if (isForceUpdate) {
            //如果是强更，就不让展示
            mImgAdvClose.setVisibility(View.GONE);
        } else {
            mImgAdvClose.setVisibility(View.VISIBLE);
        }
        mAppUpdate.setOnClickListener(new UpdateNowClickListener(this));
        mImgAdvClose.setOnClickListener(new SkipClickListener(this));

        // Gets the HTML-converted content, not the raw message.
        mTvTipsMore.setOnClickListener(new MoreClickListener(this, context, content));
        /*
         *  布局完成后记录消息视图的高度
         */
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the view tree and only logs both heights.
                CRLog.d("UpdateDialogBuilder", "mTextView.getHeight(): " + mTextView.getHeight());
                CRLog.d("UpdateDialogBuilder", "mTextView.getMeasuredHeight(): " + mTextView.getMeasuredHeight());
            }
        });

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Set by setButtonClickListener and read by the skip and update-now listeners at tap time. It
     * may stay null.
     */
    ButtonClickListener mButtonClickListener;

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        mButtonClickListener = buttonClickListener;
    }


    public static void assignMessageTvWithAttr(TextView tvMessage, boolean isVerBold, int sizeInSP) {
    }

    /**
     * Hides the update button and shows an empty bar with a range of 0 to 100, so setProgress
     * takes percentages.
     */
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mAppUpdate.setVisibility(View.GONE);
    }

    /**
     * Expects a value from 0 to 100. For example, 42 fills the bar to 42 and shows the text with
     * 42%.
     */
    public void setProgress(int progress) {
        CRLog.d("---", progress + "");
        mProgressBar.setProgress(progress);
        mTvDownloadProgress.setVisibility(View.VISIBLE);
        mTvDownloadProgress.setText("下载中(" + progress + "%)");
    }

    /**
     * Undoes showProgressBar and setProgress: the bar and progress text are hidden and reset to 0,
     * and the update button shows again.
     */
    public void setViewReflash() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);
        mAppUpdate.setVisibility(View.VISIBLE);
        mTvDownloadProgress.setVisibility(View.GONE);
        mTvDownloadProgress.setText("下载中(" + 0 + "%)");
    }
}
