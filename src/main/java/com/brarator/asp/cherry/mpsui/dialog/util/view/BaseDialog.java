package com.brarator.asp.cherry.mpsui.dialog.util.view;

import android.content.Context;
import android.app.Dialog;

/**
 * A window dialog whose content is the layout the subclass names; the views can be looked up as
 * soon as the constructor returns.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(getLayoutId());
    }

    protected abstract int getLayoutId();

    public interface onEnsureClickListener<T> {
        void onEnsure(int which, T data);
    }

    public interface onCancelClickListener {
        void onCancel();
    }
}
