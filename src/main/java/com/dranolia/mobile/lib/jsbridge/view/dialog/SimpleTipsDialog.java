/*
 * Shows a modal tip with an optional title, a message and one or two buttons. The constructor sets
 * up the layout and wires both buttons, so the text setters can be called straight after
 * construction. setSureCancleMsgTitleText decides which parts are shown, and the two shorter
 * setters pass null for the parts they leave out. Button clicks go to SimpleTipsDialog$1 and $2,
 * which dismiss the dialog and then call the listeners kept in its package-private fields.
 */
package com.dranolia.mobile.lib.jsbridge.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranolia.mobile.cherryx.webcore.R;

/**
 * 简单的提示对话框
 */
public class SimpleTipsDialog extends Dialog {

    TextView tvTitle;
    LinearLayout llTop;
    TextView tvMsg;
    Button btnCancle;
    Button btnSure;
    View viewBtnLine;

    public SimpleTipsDialog(Context context) {
        this(context, android.R.style.Theme_DeviceDefault_Dialog);
    }

    public SimpleTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // initView runs inside the constructor, so the view fields are never null on a built
        // dialog.
        initView(context);
    }

    public void initView(final Context context) {
        // Neither a touch outside nor the back key closes the dialog, so only the two buttons can
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // This must run before setContentView, because Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.jsb_basicres_window_animation);
        }

        setContentView(R.layout.jsb_dialog_tips_simple);

        tvTitle = findViewById(R.id.tv_title);
        llTop = findViewById(R.id.ll_top);
        tvMsg = findViewById(R.id.tv_msg);
        btnCancle = findViewById(R.id.btn_cancle);
        btnSure = findViewById(R.id.btn_sure);
        viewBtnLine = findViewById(R.id.view_btn_line);

        // The click handlers read the listener fields at click time, so listeners set after
        // construction still take effect.
        btnCancle.setOnClickListener(new SimpleTipsDialog$1(this));
        btnSure.setOnClickListener(new SimpleTipsDialog$2(this));
    }

    /**
     * 设置消息内容和确认按钮
     */
    public void setSureMsgText(String btnSureText, String msgConternt) {

        setSureCancleMsgTitleText(null, btnSureText, msgConternt, null);
    }

    /**
     * 设置消息内容和取消和确认按钮
     */
    public void setSureCancleMsgText(String btnCancleText, String btnSureText, String msgConternt) {

        setSureCancleMsgTitleText(btnCancleText, btnSureText, msgConternt, null);
    }

    /**
     * 设置消息内容和取消和确认按钮和标题
     */
    public void setSureCancleMsgTitleText(String btnCancleText, String btnSureText, String msgConternt, String title) {

        // A null or empty title hides the whole top area, not just the title text.
        if (TextUtils.isEmpty(title)) {
            llTop.setVisibility(View.GONE);
        } else {
            llTop.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        // A null or empty cancel text gives a one-button layout; for example, setSureMsgText("OK",
        // msg) hides the title, the cancel button and the divider, and gives the sure button its
        // sure-only background.
        if (TextUtils.isEmpty(btnCancleText)) {
            btnCancle.setVisibility(View.GONE);
            viewBtnLine.setVisibility(View.GONE);
            btnSure.setBackgroundResource(R.drawable.jsb_bg_right_btn_only);
        } else {
            btnCancle.setVisibility(View.VISIBLE);
            viewBtnLine.setVisibility(View.VISIBLE);
            btnCancle.setText(btnCancleText);
            btnSure.setBackgroundResource(R.drawable.jsb_bg_right_btn);
        }
        btnSure.setText(btnSureText);
        tvMsg.setText(msgConternt);
    }

    /**
     * This listener gets the clicks of both buttons and is called before the matching
     * single-button listener, so setting both runs two callbacks per click.
     */
    OnDialogClickLeftListener listener;
    OnDialogClickRightSureListener clickRightSureListener;
    OnDialogClickLeftCancleListener clickLeftCancleListener;


    public void setListener(OnDialogClickLeftListener listener) {
        this.listener = listener;
    }

    public void setClickRightSureListener(OnDialogClickRightSureListener clickRightSureListener) {
        this.clickRightSureListener = clickRightSureListener;
    }

    public void setClickLeftCancleListener(OnDialogClickLeftCancleListener clickLeftCancleListener) {
        this.clickLeftCancleListener = clickLeftCancleListener;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public LinearLayout getLlTop() {
        return llTop;
    }

    public TextView getTvMsg() {
        return tvMsg;
    }

    public Button getBtnCancle() {
        return btnCancle;
    }

    public Button getBtnSure() {
        return btnSure;
    }

    public View getViewBtnLine() {
        return viewBtnLine;
    }

    public OnDialogClickLeftListener getListener() {
        return listener;
    }

    /**
     * Merges both callbacks so that one object passed to setListener can serve either button.
     */
    public interface OnDialogClickLeftListener extends OnDialogClickLeftCancleListener, OnDialogClickRightSureListener {

    }

    public interface OnDialogClickLeftCancleListener {
        void leftCancleClick();
    }

    public interface OnDialogClickRightSureListener {
        void rightSureClick();
    }
}
