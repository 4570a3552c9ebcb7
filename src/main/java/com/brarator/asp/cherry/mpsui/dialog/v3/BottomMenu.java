package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarator.asp.cherry.mpsui.R;
import com.brarator.asp.cherry.mpsui.dialog.interfaces.OnDialogButtonClickListener;
import com.brarator.asp.cherry.mpsui.dialog.interfaces.OnMenuItemClickListener;
import com.brarator.asp.cherry.mpsui.dialog.util.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu sliding from the bottom: a list of texts (or a custom adapter) and a cancel button.
 */
public class BottomMenu extends BaseDialog {

    List<CharSequence> menuTextList = new ArrayList<>();
    BaseAdapter customAdapter;
    OnMenuItemClickListener onMenuItemClickListener;
    OnDialogButtonClickListener onCancelButtonClickListener;
    TextView btnCancel;
    private ListView listMenu;

    private BottomMenu(Context context) {
        super(context);
    }

    public static BottomMenu show(Context context, List<? extends CharSequence> menuTexts, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(context);
        menu.menuTextList.addAll(menuTexts);
        menu.onMenuItemClickListener = listener;
        menu.show();
        return menu;
    }

    public BottomMenu setCustomAdapter(BaseAdapter customAdapter) {
        this.customAdapter = customAdapter;
        if (listMenu != null) {
            listMenu.setAdapter(customAdapter != null ? customAdapter
                    : new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menuTextList));
        }
        return this;
    }

    public BottomMenu setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.onCancelButtonClickListener = listener;
        return this;
    }

    @Override
    protected Dialog createDialog() {
        Dialog menuDialog = new Dialog(context);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.mpsui_dialog_bottom_menu);
        listMenu = menuDialog.findViewById(R.id.mpsui_list_menu);
        btnCancel = menuDialog.findViewById(R.id.mpsui_btn_cancel);
        listMenu.setAdapter(customAdapter != null ? customAdapter
                : new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menuTextList));
        listMenu.setOnItemClickListener(new MenuItemClickListener(this));
        btnCancel.setOnClickListener(new CancelOnClickListener(this));
        menuDialog.findViewById(R.id.mpsui_box_root).setOnClickListener(new DismissOnClickListener(this));
        Window window = menuDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return menuDialog;
    }
}
