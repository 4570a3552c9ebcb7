/*
 * Shows a full-width dialog anchored to the bottom-left of the screen that asks the user to accept
 * the terms. Two text links open AgreementActivity with a "type" extra: "1" for the service
 * agreement and "2" for the privacy policy. The connect button closes the dialog and reports
 * consent through ConsentListener. Both setters return the dialog for chaining, and they must be
 * called before the first show, because the title and the listener wiring are set up in onCreate.
 */
package com.brarator.asp.cherry.flag.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.ui.activity.AgreementActivity;

public class UserAgreementDialog extends Dialog {
    private Context context;
    /**
     * Captured in the constructor and read only in onCreate, to size the content view.
     */
    private Display display;
    private TextView tvTitle;
    private TextView tvServeAgreement;
    private TextView tvPrivacyPolicy;
    private View buttonConnect;
    private ConsentListener consentListener;
    private boolean isUpAgreement;

    public UserAgreementDialog(Context context) {
        super(context, R.style.base_ActionSheetDialogStyle);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(
                R.layout.auth_dialog_agreement, null);

        // Setting the minimum width to the display width stretches the inflated layout across the
        // whole screen; the layout was inflated without a parent.
        view.setMinimumWidth(display.getWidth());

        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();


        // Left and bottom gravity with x and y at 0 pins the window to the bottom-left corner with
        // no offset.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();


        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);

        // Has to run after setContentView, or findViewById would find none of the views.
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvServeAgreement = findViewById(R.id.tv_serve_agreement);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        buttonConnect = findViewById(R.id.btn_buttonConnect);

        tvServeAgreement.setOnClickListener(v -> {
            Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra("type", "1");
            context.startActivity(intent);
        });
        tvPrivacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(context, AgreementActivity.class);
            intent.putExtra("type", "2");
            context.startActivity(intent);
        });
        buttonConnect.setOnClickListener(v -> {
            // With no listener set, the tap does nothing and the dialog stays open. The dialog is
            // dismissed before the callback runs.
            if (consentListener != null) {
                dismiss();
                consentListener.onConsent();
            }
        });
        // The title is picked only once, during creation; calling setIsUpAgreement after the first
        // show leaves the text unchanged.
        if (isUpAgreement) {
            tvTitle.setText("协议有更新，请阅读并同意以下条款");
        } else {
            tvTitle.setText("请阅读并同意以下条款");
        }
    }

    public UserAgreementDialog setConsentListener(ConsentListener listener) {
        this.consentListener = listener;
        return this;
    }

    public UserAgreementDialog setIsUpAgreement(boolean isUpAgreement) {
        this.isUpAgreement = isUpAgreement;
        return this;
    }

    public interface ConsentListener {
        void onConsent();
    }

}
