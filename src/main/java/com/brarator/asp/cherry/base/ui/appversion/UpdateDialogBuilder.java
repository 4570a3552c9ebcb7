/*
 * Shows an update dialog that cannot be cancelled and is sized to three fifths of the screen
 * width. The constructors store the update details and lay out the view at once, showing a paged
 * carousel with dots when dataList has entries and a plain text body otherwise. Buttons get
 * listener classes that read this dialog's ButtonClickListener and isForceUpdate at click time.
 * Callers set the listener, show the dialog, and report a download through showProgressBar, then
 * setProgress, and finally setViewReflash or onApkDownloadFinish.
 */
package com.brarator.asp.cherry.base.ui.appversion;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.base.R;
import com.brarator.asp.cherry.base.manager.UpdatePagerAdapter;
import com.brarator.asp.cherry.base.manager.UpdatePagerBean;
import com.brarator.asp.cherry.flag.listener.ButtonClickListener;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateDialogBuilder extends Dialog {
    private ImageView mImgAdvClose;
    private TextView mTvDownloadProgress;
    private QMUIProgressBar mProgressBar;
    private TextView mAppUpdate;
    private TextView tv_versions;
    private TextView mTvTipsMore;
    private LinearLayout ll_text;
    private LinearLayout ll_viewpager;
    private RecyclerView lvDot;
    private ViewPager2 viewPager2;

    private TextView mTitleTips;
    private TextView mTvAppversionOther;
    private TextView mTextView;
    private TextView tvViewpagerContent;
    /**
     * Package-private so the listener classes can read it. It stays null until
     * setButtonClickListener runs.
     */
    ButtonClickListener mButtonClickListener;
    /**
     * A true value sets the forced-update labels and makes the secondary button exit the process.
     */
    Boolean isForceUpdate = false;
    /**
     * The text body is filled only when from is 1, or when from is 0 and remindUpgrade is 1.
     */
    private int from;
    private int remindUpgrade;
    private String summary;
    protected String mMessage;
    private String mAppVersion;
    private String data;
    /**
     * Non-null and non-empty switches the dialog to the carousel. The tips-more listener also
     * passes it to the update log screen.
     */
    ArrayList<UpdatePagerBean> dataList;


    public UpdateDialogBuilder(Context context,
                               String summary,
                               String message,
                               Boolean isForceUpdate,
                               int from,
                               String appVersion,
                               int remindUpgrade,
                               String data,
                               ArrayList<UpdatePagerBean> dataList) {

        this(context, android.R.style.Theme_DeviceDefault_Dialog,
                summary,
                message, isForceUpdate, from, appVersion, remindUpgrade, data, dataList);

    }

    public UpdateDialogBuilder(Context context,
                               int theme,
                               String summary,
                               String message,
                               Boolean isForceUpdate,
                               int from,
                               String appVersion,
                               int remindUpgrade,
                               String data,
                               ArrayList<UpdatePagerBean> dataList) {

        super(context, theme);

        // Fields are set before initView because it reads them. message and data must be non-null
        // or replace throws, and isForceUpdate must be non-null or initView throws when unboxing
        // it.
        this.mMessage = message;
        this.summary = summary;
        this.isForceUpdate = isForceUpdate;
        this.mAppVersion = appVersion;
        this.from = from;
        this.remindUpgrade = remindUpgrade;
        this.dataList = dataList;
        // Removes the two-character text backslash-n, not newline characters.
        this.data = data.replace("\\n", "");

        initView(context);
    }

    public void initView(Context context) {

        // Neither outside touches nor the back key close the dialog.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // 将window背景设置为透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.anyui_basicres_window_animation);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            Display display = windowManager.getDefaultDisplay();
            // This full display width is overridden after setContentView by the three-fifths
            // width.
            lp.width = display.getWidth(); //设置宽度
            getWindow().setAttributes(lp);
        }

        this.setContentView(R.layout.dialog_title_layout);
        if (this.getWindow() != null) {
            Window wd = this.getWindow();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams wl = wd.getAttributes();
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            // 宽度设置为屏幕的0.6
            display.getSize(size);
            // Multiplies before dividing, so a 1080-pixel-wide screen gives 648; the height wraps
            // the content.
            wl.width = (int) (size.x * 3 / 5);
            wd.setLayout(wl.width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mImgAdvClose = (ImageView) findViewById(R.id.img_adv_close);
        mTvDownloadProgress = (TextView) findViewById(R.id.tv_download_progress);
        mProgressBar = (QMUIProgressBar) findViewById(R.id.rectProgressBar);
        mAppUpdate = (TextView) findViewById(R.id.tv_appversion_update);
        tv_versions = (TextView) findViewById(R.id.tv_versions);
        mTvTipsMore = (TextView) findViewById(R.id.tv_title_tips_more);
        ll_text = (LinearLayout) findViewById(R.id.ll_text);
        mTitleTips = (TextView) findViewById(R.id.tv_title_tips);
        mTvAppversionOther = (TextView) findViewById(R.id.tv_appversion_other);
        mTextView = (TextView) findViewById(R.id.tv_content);
        // Literal backslash-n pairs become <br> so Html.fromHtml renders line breaks. The carousel
        // and the update log screen receive this converted text too.
        String message = mMessage.replace("\\n", "<br>");
        if (dataList != null && !dataList.isEmpty()) {
            initViewPager(context, dataList, message);
        }
        tv_versions.setText(mAppVersion);
        if (from == 1 || (from == 0 && remindUpgrade == 1)) {
            mTextView.setText(Html.fromHtml(message));
        }

        if (isForceUpdate) {
            mTitleTips.setText("版本更新");
            mTvAppversionOther.setText("退出旗帜");
        } else {
            mTitleTips.setText("发现新版本");
            mTvAppversionOther.setText("稍后再说");
        }
        // Each listener keeps this dialog so it reads the callback and flags when clicked, not
        // when attached.
        mAppUpdate.setOnClickListener(new UpdateDialogBuilder$1(this));
        mTvAppversionOther.setOnClickListener(new UpdateDialogBuilder$2(this));
        mTvTipsMore.setOnClickListener(new UpdateDialogBuilder$3(this, context, message));

    }

    /**
     * Hides the text block and shows the carousel. The pager adapter and dots are set up only when
     * the Context is an AppCompatActivity, because UpdatePagerAdapter is built with the activity.
     * The message text is set either way.
     */
    private void initViewPager(Context context, List<UpdatePagerBean> dataList, String message) {

        ll_text.setVisibility(View.GONE);
        ll_viewpager = (LinearLayout) findViewById(R.id.ll_viewpager);
        lvDot = (RecyclerView) findViewById(R.id.lvDot);
        tvViewpagerContent = (TextView) findViewById(R.id.tv_viewpager_content);

        ll_viewpager.setVisibility(View.VISIBLE);
        viewPager2 = findViewById(R.id.viewpager);
        viewPager2.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            UpdatePagerAdapter adapter = new UpdatePagerAdapter(dataList, viewPager2, activity);

            // A single page gets neither looping nor a dot row. With more pages, setInfiniteLoop
            // is given true and 3000 ms.
            if (dataList.size() > 1) {
                adapter.setInfiniteLoop(true, 3000L);
                DotAdapter dotAdapter = new DotAdapter(dataList);
                lvDot.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                lvDot.setAdapter(dotAdapter);
                viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // Looping positions can exceed the page count, so the modulo maps them
                        // back; for example, position 7 with 3 pages selects dot 1.
                        dotAdapter.setCurrentIndex(position % dataList.size());
                    }
                });
            }
            viewPager2.setAdapter(adapter);
        }
        if (!TextUtils.isEmpty(message)) {
            tvViewpagerContent.setText(Html.fromHtml(message));
        }
    }

    /**
     * Keeps one dot per page. index is the selected page, and each change redraws all dots.
     */
    private class DotAdapter extends BaseQuickAdapter<UpdatePagerBean, BaseViewHolder> {
        int index = 0;

        public DotAdapter(List<UpdatePagerBean> data) {
            super(R.layout.item_update_dot, data);
        }

        public void setCurrentIndex(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, UpdatePagerBean data) {
            View ivDot = baseViewHolder.getViewOrNull(R.id.ivDot);
            // A dot is marked selected when its item position equals index.
            ivDot.setSelected(index == (getItemPosition(data)));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Until this is called, the update button does nothing and the secondary button exits the
     * process.
     */
    public void setButtonClickListener(ButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }


    /**
     * Resets the bar to 0 of 100 and hides the update button while the download runs.
     */
    public void showProgressBar() {

        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(0);
        mProgressBar.setMaxValue(100);
        mAppUpdate.setVisibility(View.GONE);

    }

    /**
     * max is used as the current percentage against the 100 set in showProgressBar. It is logged,
     * animated on the bar, and shown in the label; for example, 42 shows 42%.
     */
    public void setProgress(int max) {
        CRLog.d("---",max+"");
        mProgressBar.setProgress(max,true);
        mTvDownloadProgress.setVisibility(View.VISIBLE);
        mTvDownloadProgress.setText("下载中("+max+"%)");

    }
    /**
     * Restores the state from before the download: the bar is hidden and reset, the update button
     * is shown, and the progress text is hidden and reset to 0%.
     */
    public void setViewReflash() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setMaxValue(100);
        mAppUpdate.setVisibility(View.VISIBLE);
        mTvDownloadProgress.setVisibility(View.GONE);
        mTvDownloadProgress.setText("下载中(0%)");

    }

    /**
     * Resets the view as setViewReflash does. Only if the file exists does it relabel the update
     * button and replace its listener, so the next click installs the APK instead of calling
     * onUpdateNow. A missing file keeps the original listener.
     */
    public void onApkDownloadFinish(String apkFilePath) {

        mProgressBar.setVisibility(View.GONE);
        mProgressBar.setProgress(0);
        mProgressBar.setMaxValue(100);
        mAppUpdate.setVisibility(View.VISIBLE);
        mTvDownloadProgress.setVisibility(View.GONE);
        mTvDownloadProgress.setText("下载中(0%)");

        File apkFile = new File(apkFilePath);
        if (apkFile.exists()) {
            mAppUpdate.setText("点击安装");
            mAppUpdate.setOnClickListener(new UpdateDialogBuilder$5(this, apkFilePath));

        }

    }

    /**
     * Applies the QMUI text style for defStyleAttr. When there is no title, it also reads
     * QMUIDialogMessageTvCustomDef from that attribute and replaces only the top padding, keeping
     * the other three.
     */
    public static void assignMessageTvWithAttr(TextView tv, boolean hasTitle, int defStyleAttr) {
        QMUIResHelper.assignTextViewWithAttr(tv, defStyleAttr);
        if (!hasTitle) {
            TypedArray ta = tv.getContext().obtainStyledAttributes(null, com.qmuiteam.qmui.R.styleable.QMUIDialogMessageTvCustomDef, defStyleAttr, 0);
            int n = ta.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = ta.getIndex(i);
                if (attr == com.qmuiteam.qmui.R.styleable.QMUIDialogMessageTvCustomDef_qmui_paddingTopWhenNotTitle) {
                    tv.setPadding(tv.getPaddingLeft(), ta.getDimensionPixelSize(attr, tv.getPaddingTop()), tv.getPaddingRight(), tv.getPaddingBottom());
                }
            }
            ta.recycle();
        }
    }


}
