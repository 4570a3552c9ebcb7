/*
 * Static helpers that apply one value or listener directly to a passed Android view: visibility,
 * image source, layout width and height, text size, click and check listeners, and buttons on a
 * TopBar. The methods share no state beyond the TAG constant used for logging. The image helpers
 * send a non-empty URL to the image loading service from CBFramework and otherwise fall back to a
 * drawable resource.
 */
package com.brarator.asp.cherry.base.ui.binding_adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.base.R;
import com.brarator.asp.cherry.mpsui.switchbtn.SwitchView;
import com.example.skin_support_topbarlayout.titlebar.TopBar;
import com.dranolia.cherryx.business.core.CBFramework;

import java.io.File;

/**
 * @description: bindingAdapter
 */
public class CommonBindingAdapter {
    private static final String TAG = "CommonBindingAdapter";

    public static void loadUrl(ImageView imageView, String url, Drawable defaultRes) {

    }

    public static void loadFilePath(ImageView view, String filePath) {
        filePath = TextUtils.isEmpty(filePath) ? "" : filePath;
        new File(filePath);
    }


    public static void onClickWithDebouncing(View view, View.OnClickListener listener) {

    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the
     * layout; visible=false gives View.GONE.
     */
    public static void visible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void showDrawable(ImageView view, boolean
            visibile, int specifyId) {
        // When not visible, the image is swapped for a transparent color resource instead of
        // hiding the view, so the ImageView keeps its size and place in the layout.
        int result = visibile ? specifyId : android.R.color.transparent;
        view.setImageResource(result);
    }

    public static void setImageRes(ImageView view, int specifyId) {
        view.setImageResource(specifyId);
    }

    public static void selected(View v, boolean selected) {
        v.setSelected(selected);
    }

    public static void setTextColor(TextView textView, int color) {

    }


    //修改view的宽度
    public static void adjustWidth(View view, int width) {
        // getLayoutParams returns null until the view has layout params, for example before it is
        // attached to a parent, and then the width assignment throws NullPointerException. Passing
        // the params back through setLayoutParams is what makes the view lay out again with the
        // new width.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    public static void adjustHeight(View view, int height) {
        // Same steps as adjustWidth, applied to height.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static void setNavigationClick(Toolbar toolbar, View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    public static void setTopBarLayoutLeftClick(TopBar topBarLayout, View.OnClickListener listener, Drawable imgRes) {
        CRLog.i(TAG, "imgRes:" + imgRes);
        // A supplied drawable becomes the left button under the fixed id
        // qmui_topbar_item_left_back; without one, the top bar's own back button is added. In both
        // branches the listener goes on the returned ImageView.
        if (imgRes != null) {
            ImageView imgView = topBarLayout.addLeftImageButton(imgRes, R.id.qmui_topbar_item_left_back);
            imgView.setOnClickListener(listener);
        } else {
            ImageView imgView = topBarLayout.addLeftBackImageButton();
            imgView.setOnClickListener(listener);
        }
    }

    public static void setTopBarLayoutTitleText(TopBar topBarLayout, String title) {
        topBarLayout.setTitle(title);
    }

    public static void setTopBarLayoutRightClick(TopBar topBarLayout, View.OnClickListener listener, Drawable imgRes
            , String text) {
        // An image takes priority over text. If imgRes is null and text is null or empty, no right
        // button is added and the listener is not attached to anything.
        if (imgRes != null) {
            ImageView imgView = topBarLayout.addRightImageButton(imgRes, R.id.qmui_topbar_item_right_btn);
            imgView.setOnClickListener(listener);
        } else if (!TextUtils.isEmpty(text)) {
            TextView textView = topBarLayout.addRightTextButton(text, R.id.qmui_topbar_item_right_btn);
            textView.setOnClickListener(listener);
        }
    }

    public static void setMenuItemClick(Toolbar toolbar, Toolbar.OnMenuItemClickListener listener) {
        toolbar.setOnMenuItemClickListener(listener);
    }

    public static void setButtonClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnCheckedChangeListener(CheckBox checkBox, CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public static void setOnCheckedChangeListener(RadioGroup radioGroup, RadioGroup.OnCheckedChangeListener listener) {
        radioGroup.setOnCheckedChangeListener(listener);
    }

    public static void imgBackground(ImageView imageView, String imgUrl, int imgDefault) {
        CRLog.i("yhb", "imgUrl = " + imgUrl + " , " + " imgDefault = " + imgDefault);

        // A null or empty URL skips the network load and sets imgDefault as the view's background,
        // not its image source. A non-empty URL passes imgDefault in both int slots of
        // loadNetImage.
        if (!TextUtils.isEmpty(imgUrl)) {
            CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(imageView.getContext(), imgUrl,
                    imgDefault, imgDefault, imageView);
        } else {
            imageView.setBackgroundResource(imgDefault);
        }
    }

    /**
     * Same flow as the three-argument version, except that the second int slot of loadNetImage
     * receives reSize instead of imgDefault.
     */
    public static void imgBackground(ImageView imageView, String imgUrl, int imgDefault, int reSize) {
        CRLog.i("yhb", "imgUrl = " + imgUrl + " , " + " imgDefault = " + imgDefault);

        if (!TextUtils.isEmpty(imgUrl)) {
            CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(imageView.getContext(), imgUrl,
                    imgDefault, reSize, imageView);
        } else {
            imageView.setBackgroundResource(imgDefault);
        }
    }

    public static void setTextSiez(TextView textView, float textSize) {
        // The size is taken in sp, so a value such as 14f scales with the user's font size
        // setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public static void setBackgroundResource(View view, int res) {
        view.setBackgroundResource(res);
    }

    public static void setSwitchViewIsOpen(SwitchView switchView, boolean isOpen) {
        CRLog.d(TAG, "setSwitchViewIsOpen:" + isOpen);
        switchView.setChecked(isOpen);
    }

    public static void setSwitchViewStateChangedListener(SwitchView switchView, SwitchView.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }

    /**
     * Takes a raw RecyclerView.Adapter, so an adapter of any view holder type is accepted.
     */
    public static void setRecyclerAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }
}
