/*
 * Builds and runs a message dialog with an optional title, scrollable content, a cancel button,
 * and an ensure button that can count down and press itself. Builder collects options, and build()
 * constructs the dialog, whose constructor finds the views. build() then applies each option
 * through private setters that update both the fields and the views. Clicks on both buttons go
 * through MessageTipsDialog$1 and $2, which dismiss the dialog and then call the listeners held in
 * the package-private fields. The countdown is a chain of delayed message-1 posts on mHandler,
 * started when the dialog is shown and cleared by dismiss().
 */
package com.brarator.asp.cherry.base.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarator.asp.cherry.base.R;
import com.brarator.asp.cherry.mpsui.dialog.util.view.BaseDialog;

public class MessageTipsDialog extends BaseDialog {

    private Context mContext;

    private TextView mTitle;
    private TextView mContent;
    private Button mCancel;
    private Button mEnsure;
    private View mLine;

    /**
     * 标题
     **/
    private String title;
    /**
     * 内容
     **/
    private String content;
    /**
     * 内容颜色
     **/
    private int contentColor;

    /**
     * 自动关闭
     **/
    private boolean countDownToClose = false;
    /**
     * 倒计时时间
     **/
    private int countTime = 3;
    /**
     * Base label of the ensure button; the countdown appends the remaining seconds in parentheses,
     * e.g. "确定(3)".
     */
    private String enterStr = "确定";
    /**
     * Package-private so the click listeners MessageTipsDialog$1 and $2 can read them; either may
     * be null, and the click bodies check before calling.
     */
    BaseDialog.onCancelClickListener cancelClickListener;
    BaseDialog.onEnsureClickListener<String> ensureClickListener;
    /**
     * 显示标题
     **/
    private boolean showTitle = false;

    /**
     * Private: instances come only from Builder.build(). initView() runs here before any option is
     * set, so the title starts hidden and empty; the setters called by build() then update the
     * views.
     */
    private MessageTipsDialog(Context context) {
        super(context, 0);
        mContext = context;
        initView();
    }

    @Override
    protected int getLayoutId() {
        // initView() looks up its five views by id in this layout.
        return R.layout.anyui_dialog_message_tips;
    }

    protected void initView() {
        mTitle = findViewById(R.id.anyui_dialog_message_tips_title);
        mContent = findViewById(R.id.anyui_dialog_message_tips_content);
        mCancel = findViewById(R.id.anyui_dialog_message_tips_cancel);
        mEnsure = findViewById(R.id.anyui_dialog_message_tips_ensure);
        mLine = findViewById(R.id.anyui_dialog_message_tips_line);

        mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        mTitle.setText(title);

        // Lets the content text scroll when it is taller than its view.
        mContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mContent.setText(content);

        mEnsure.setOnClickListener(new MessageTipsDialog$1(this));

        mCancel.setOnClickListener(new MessageTipsDialog$2(this));

        // The countdown starts only when the dialog is actually shown, not at build time, so the
        // first tick comes one second after display.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (countDownToClose) {
                    // A finished countdown leaves countTime at -1; showing the dialog again
                    // restarts from 3, not from the Builder's value.
                    if (countTime < 0) {
                        countTime = 3;
                    }
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        });
    }


    @Override
    public void dismiss() {
        // Cancels any pending tick first, so a dialog dismissed by a button or by onDestroy is not
        // auto-clicked later.
        mHandler.removeMessages(1);
        super.dismiss();
    }

    /**
     * Drives the countdown on the main looper. Each message 1 shows the current count and
     * decrements it. It then schedules the next tick a second later, or clicks the ensure button
     * once the count drops below zero. With countTime 3, the label reads (4) before showing, then
     * (3), (2), (1), (0) at one-second steps. The click fires on the (0) tick, about four seconds
     * after display.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mEnsure.setText(String.format("%s(%s)", enterStr, countTime));
                countTime = countTime - 1;
                if (countTime >= 0) {
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // performClick takes the same path as a user tap: dismiss, then onEnsure.
                    mEnsure.performClick();
                }
            }
        }
    };

    /**
     * 是否显示标题
     *
     * @param showTitle true显示 false不显示
     */
    private void showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        if (mTitle != null) {
            mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置标题显示位置
     *
     * @param gravity
     */
    private void setTitleGravity(int gravity) {
        if (mTitle != null) {
            mTitle.setGravity(gravity);
            // Only an exact Gravity.LEFT gets the left padding; START, or LEFT combined with a
            // vertical flag, keeps the layout's padding.
            if (gravity == Gravity.LEFT) {
                mTitle.setPadding(mContent.getResources().getDimensionPixelSize(R.dimen.anyui_dialog_title_margin),
                        0, 0, 0);
            }
        }
    }

    /**
     * 设置标题内容
     *
     * @param title 标题内容
     */
    private void setTitle(String title) {
        this.title = title;
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * 设置主内容信息
     *
     * @param content 主内容信息
     */
    private void setContent(String content) {
        this.content = content;
        if (mContent != null) {
            mContent.setText(content);
        }
    }

    private void setContentColor(int color) {
        contentColor = color;
        // The value is a color resource id, and 0 means unset; build() always calls this, so the
        // default 0 keeps the layout's color.
        if (color > 0) {
            mContent.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    /**
     * 设置主内容位置
     *
     * @param gravity
     */
    private void setContentGravity(int gravity) {
        if (mContent != null) {
            mContent.setGravity(gravity);
        }
    }

    /**
     * 设置取消按钮文字
     *
     * @param text 取消按钮文字内容
     */
    private void setCancelText(String text) {
        // Null or empty text falls back to "取消"; build() always calls this, so the Builder default
        // of null yields that label.
        mCancel.setText(TextUtils.isEmpty(text) ? "取消" : text);
    }

    /**
     * 设置取消按钮文字颜色
     *
     * @param color 颜色资源示例R.color.color000000
     */
    private void setCancelColor(int color) {
        if (color > 0) {
            mCancel.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    /**
     * 设置取消按钮文字是否粗体
     *
     * @param isBold true是 false不是
     */
    private void setCancelBold(boolean isBold) {
        // Only turns bold on; false leaves the layout's typeface as it is.
        if (isBold) {
            mCancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 设置确定按钮文字
     *
     * @param text 按钮文字内容
     */
    private void setEnsureText(String text) {
        // Kept in enterStr so the countdown label can reuse it.
        this.enterStr = TextUtils.isEmpty(text) ? "确定" : text;
        mEnsure.setText(this.enterStr);
    }

    /**
     * 设置确定按钮文字颜色
     *
     * @param color 颜色资源示例R.color.color000000
     */
    private void setEnterColor(int color) {
        if (color > 0) {
            mEnsure.setTextColor(ContextCompat.getColor(mContext, color));
        }
    }

    /**
     * 设置确定按钮文字是否粗体
     *
     * @param isBold true是 false不是
     */
    private void setEnsureBold(boolean isBold) {
        if (isBold) {
            mEnsure.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 是否自动关闭
     *
     * @param countDownToClose true自动关闭 false不自动关闭
     */
    private void setCountDownToClose(boolean countDownToClose) {
        // Must be set before setCountTime(), which only rewrites the label when this flag is on;
        // build() keeps that order.
        this.countDownToClose = countDownToClose;
    }

    /**
     * 设置自动关闭超时时间
     *
     * @param countTime 倒计时
     */
    private void setCountTime(int countTime) {
        this.countTime = countTime;
        if (countDownToClose) {
            // Shows one more than countTime because the first tick, a second after showing,
            // displays countTime itself; e.g. 3 shows (4) here, then (3) on the first tick.
            mEnsure.setText(String.format("%s(%s)", enterStr, countTime + 1));
        }
    }

    /**
     * 设置是否显示取消按钮
     *
     * @param show false不显示 true显示
     */
    private void showCancel(boolean show) {
        // Does nothing if either view is missing from the layout.
        if (mCancel == null || mLine == null) {
            return;
        }
        // The divider is hidden or shown along with the cancel button.
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        mLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 确认按钮事件回调
     *
     * @param listener 回调监听
     */
    private void setEnsureListener(BaseDialog.onEnsureClickListener<String> listener) {
        ensureClickListener = listener;
    }

    /**
     * 取消按钮事件回调
     *
     * @param listener 回调监听
     */
    private void setCancelListener(BaseDialog.onCancelClickListener listener) {
        cancelClickListener = listener;
    }

    /**
     * Teardown helper that accepts null and dismisses only a dialog that is showing, which also
     * stops the countdown.
     */
    public static void onDestroy(MessageTipsDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Collects options with these defaults: cancel button shown, back key and outside touch cancel
     * the dialog, no auto close, countdown 3, title and content centered. Each setter returns this
     * for chaining.
     */
    public static class Builder {
        private Context mContext;
        /**
         * 显示标题
         **/
        private boolean showTitle = false;
        /**
         * 显示取消按钮
         **/
        private boolean showCancel = true;
        /**
         * 设置标题
         **/
        private String title;
        /**
         * 设置主内容信息
         **/
        private String content;
        /**
         * 设置主内容颜色
         **/
        private int contentColor;
        /**
         * 设置取消按钮文字
         **/
        private String cancelText;
        /**
         * 设置确定按钮文字
         **/
        private String ensureText;
        /**
         * 设置取消按钮文字颜色
         **/
        private int cancelColor = 0;
        /**
         * 设置确定按钮文字颜色
         **/
        private int ensureColor = 0;
        /**
         * 确定按钮固定文字颜色
         **/
        private int ensureFixedColor = 0;
        /**
         * 取消按钮文字是否加粗
         **/
        private boolean cancelBold = false;
        /**
         * 确认按钮文字是否加粗
         **/
        private boolean ensureBold = false;
        private BaseDialog.onEnsureClickListener<String> ensureClickListener;
        private BaseDialog.onCancelClickListener cancelClickListener;
        /**
         * dialog是否可以点返回键消失
         **/
        private boolean cancelable = true;
        /**
         * dialog点击外部消失
         **/
        private boolean cancelOutClick = true;
        /**
         * 自动关闭
         **/
        private boolean autoClose = false;
        /**
         * 倒计时时间
         **/
        private int countDownTime = 3;

        /**
         * 标题显示位置
         **/
        private int titleGravity = Gravity.CENTER;
        /**
         * 内容显示位置
         **/
        private int contentGravity = Gravity.CENTER;

        private Builder(Context context) {
            this.mContext = context;
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        /**
         * Creates a new dialog on every call and applies every option in a fixed order; the ensure
         * text and the auto-close flag come before setCountTime so its label uses both.
         */
        public MessageTipsDialog build() {
            MessageTipsDialog messageTipsDialog = new MessageTipsDialog(mContext);
            messageTipsDialog.setTitle(title);
            messageTipsDialog.setContent(content);
            messageTipsDialog.setContentColor(contentColor);
            messageTipsDialog.setCancelText(cancelText);
            messageTipsDialog.setCancelColor(cancelColor);
            messageTipsDialog.setEnsureText(ensureText);
            messageTipsDialog.setEnterColor(ensureColor);
            messageTipsDialog.showTitle(showTitle);
            messageTipsDialog.showCancel(showCancel);
            messageTipsDialog.setCancelable(cancelable);
            messageTipsDialog.setCanceledOnTouchOutside(cancelOutClick);
            messageTipsDialog.setEnsureListener(ensureClickListener);
            messageTipsDialog.setCancelListener(cancelClickListener);
            messageTipsDialog.setCountDownToClose(autoClose);
            messageTipsDialog.setCountTime(countDownTime);
            messageTipsDialog.setCancelBold(cancelBold);
            messageTipsDialog.setEnsureBold(ensureBold);
            messageTipsDialog.setTitleGravity(titleGravity);
            messageTipsDialog.setContentGravity(contentGravity);
            return messageTipsDialog;
        }

        /**
         * 设置主内容信息
         *
         * @param content 主内容信息
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置主内容颜色
         *
         * @param color 颜色资源示例R.color.color000000
         */
        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        /**
         * 设置主内容位置
         *
         * @param gravity
         */
        public Builder setContentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        /**
         * 是否自动关闭
         *
         * @param autoClose true自动关闭 false不自动关闭
         */
        public Builder setCountDownToClose(boolean autoClose) {
            this.autoClose = autoClose;
            return this;
        }

        /**
         * 设置自动关闭超时时间
         *
         * @param countDownTime 超时时间
         */
        public Builder setCountDownTime(int countDownTime) {
            // No range check here; a negative value is replaced by 3 when the dialog is shown, and
            // 0 makes the automatic click fire on the first tick.
            this.countDownTime = countDownTime;
            return this;
        }

        /**
         * 设置标题
         *
         * @param title 标题内容
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置标题显示位置
         *
         * @param gravity
         */
        public Builder setTitleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        /**
         * 设置取消按钮文字内容
         *
         * @param text
         */
        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }

        /**
         * 设置取消按钮文字颜色
         *
         * @param color 颜色资源示例R.color.color000000
         */
        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        /**
         * 设置取消按钮文字是否粗体
         *
         * @param isBold true是 false不是
         */
        public Builder setCancelBold(boolean isBold) {
            this.cancelBold = isBold;
            return this;
        }

        /**
         * 设置确定按钮文字内容
         *
         * @param text
         */
        public Builder setEnsureText(String text) {
            this.ensureText = text;
            return this;
        }

        /**
         * 设置确定按钮颜色
         *
         * @param color 颜色资源示例R.color.color000000
         */
        public Builder setEnsureColor(int color) {
            this.ensureColor = color;
            return this;
        }

        /**
         * 设置确定按钮固定颜色
         *
         * @param color
         */
        public Builder setEnsureFixedColor(int color) {
            this.ensureFixedColor = color;
            return this;
        }

        /**
         * 设置确定按钮文字是否粗体
         *
         * @param isBold true是 false不是
         */
        public Builder setEnsureBold(boolean isBold) {
            this.ensureBold = isBold;
            return this;
        }

        /**
         * 是否显示标题
         *
         * @param showTitle true显示 false不显示
         */
        public Builder showTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /**
         * 是否显示取消按钮
         *
         * @param showCancel true显示 false不显示
         */
        public Builder showCancelBtn(boolean showCancel) {
            this.showCancel = showCancel;
            return this;
        }

        /**
         * 是否允许弹窗的取消
         *
         * @param cancelable true可以返回键关闭 false不可以返回键关闭
         */
        public Builder canCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 是否允许外部点击取消
         *
         * @param cancelOutClick true可以外部点击关闭 false不可以外部点击关闭
         */
        public Builder canceledTouchOutside(boolean cancelOutClick) {
            this.cancelOutClick = cancelOutClick;
            return this;
        }

        /**
         * 设置确认按钮回调事件
         *
         * @param listener 回调事件
         */
        public Builder setEnsureListener(BaseDialog.onEnsureClickListener<String> listener) {
            // The dialog calls it with 1 and null when the ensure button is clicked, including the
            // automatic click at the end of a countdown.
            this.ensureClickListener = listener;
            return this;
        }

        /**
         * 设置取消按钮回调事件
         *
         * @param listener 回调事件
         */
        public Builder setCancelListener(BaseDialog.onCancelClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }
    }
}
