package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brarator.asp.cherry.mpsui.R;
import com.brarator.asp.cherry.mpsui.dialog.interfaces.OnDialogButtonClickListener;
import com.brarator.asp.cherry.mpsui.dialog.util.BaseDialog;
import com.brarator.asp.cherry.mpsui.dialog.util.DialogSettings;

/**
 * Message dialog with up to three buttons. In the material style it is a system AlertDialog whose
 * buttons go through the *AlertListener classes; in the other styles it is the mpsui_dialog_message
 * layout whose buttons go through the *ButtonListener classes.
 */
public class MessageDialog extends BaseDialog {

    CharSequence title;
    CharSequence message;
    String okButton = "确定";
    String cancelButton;
    String otherButton;

    OnDialogButtonClickListener onOkButtonClickListener;
    OnDialogButtonClickListener onCancelButtonClickListener;
    OnDialogButtonClickListener onOtherButtonClickListener;

    AlertDialog materialAlertDialog;

    private MessageDialog(Context context) {
        super(context);
    }

    public static MessageDialog build(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setOkButton(String okButton, OnDialogButtonClickListener listener) {
        this.okButton = okButton;
        this.onOkButtonClickListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String cancelButton, OnDialogButtonClickListener listener) {
        this.cancelButton = cancelButton;
        this.onCancelButtonClickListener = listener;
        return this;
    }

    public MessageDialog setOtherButton(String otherButton, OnDialogButtonClickListener listener) {
        this.otherButton = otherButton;
        this.onOtherButtonClickListener = listener;
        return this;
    }

    @Override
    public MessageDialog show() {
        super.show();
        if (materialAlertDialog != null) {
            // Set after show so a click runs the listener instead of the built-in dismiss.
            materialAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OkAlertListener(this));
            if (cancelButton != null) {
                materialAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new CancelAlertListener(this));
            }
            if (otherButton != null) {
                materialAlertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new OtherAlertListener(this));
            }
        }
        return this;
    }

    @Override
    protected Dialog createDialog() {
        if (DialogSettings.style == DialogSettings.STYLE.STYLE_MATERIAL) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title).setMessage(message).setPositiveButton(okButton, null);
            if (cancelButton != null) {
                builder.setNegativeButton(cancelButton, null);
            }
            if (otherButton != null) {
                builder.setNeutralButton(otherButton, null);
            }
            materialAlertDialog = builder.create();
            return materialAlertDialog;
        }
        Dialog custom = new Dialog(context);
        custom.setContentView(R.layout.mpsui_dialog_message);
        TextView txtTitle = custom.findViewById(R.id.mpsui_txt_dialog_title);
        TextView txtTip = custom.findViewById(R.id.mpsui_txt_dialog_tip);
        TextView btnOk = custom.findViewById(R.id.mpsui_btn_selectPositive);
        TextView btnCancel = custom.findViewById(R.id.mpsui_btn_selectNegative);
        TextView btnOther = custom.findViewById(R.id.mpsui_btn_selectOther);
        txtTitle.setText(title);
        txtTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        txtTip.setText(message);
        btnOk.setText(okButton);
        btnOk.setOnClickListener(new OkButtonListener(this));
        btnCancel.setVisibility(cancelButton == null ? View.GONE : View.VISIBLE);
        btnCancel.setText(cancelButton);
        btnCancel.setOnClickListener(new CancelButtonListener(this));
        btnOther.setVisibility(otherButton == null ? View.GONE : View.VISIBLE);
        btnOther.setText(otherButton);
        btnOther.setOnClickListener(new OtherButtonListener(this));
        return custom;
    }
}
