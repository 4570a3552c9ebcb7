package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarator.asp.cherry.mpsui.R;
import com.brarator.asp.cherry.mpsui.dialog.util.BaseDialog;

/**
 * Small centred tip: a message with an optional spinning progress.
 */
public class TipDialog extends BaseDialog {

    protected CharSequence message;
    protected boolean showProgress;

    protected TipDialog(Context context) {
        super(context);
    }

    @Override
    protected Dialog createDialog() {
        Dialog tip = new Dialog(context);
        tip.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tip.setContentView(R.layout.mpsui_dialog_tip);
        ProgressBar progress = tip.findViewById(R.id.mpsui_progress);
        TextView txtInfo = tip.findViewById(R.id.mpsui_txt_info);
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        txtInfo.setText(message);
        return tip;
    }
}
