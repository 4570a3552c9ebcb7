package com.dranolia.mobile.cherryx.webcore.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.WebCore;
import com.dranolia.mobile.cherryx.webcore.api.H5MenuConfigProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5TitleView;
import com.dranolia.mobile.cherryx.webcore.service.WebCoreCherryService;
import com.dranolia.mobile.cherryx.webcore.util.H5ImageUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5StatusBarUtils;
import com.dranolia.mobile.cherryx.webcore.util.H5ThemeUtil;
import com.dranolia.mobile.cherryx.webcore.util.H5ThreadType;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;
import com.dranolia.mobile.cherryx.webcore.util.H5Wrapper;
import com.dranolia.mobile.cherryx.webcore.view.popwind.ClickActionConstant;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar of a page, built in code: a status bar spacer over a row with the back and close
 * buttons on the left, the title (text with subtitle, or an image) in the centre, up to two option
 * buttons (icon or text) and the capsule (more, close) on the right, and a divider below.
 * <p>
 * A click action is a "cherry://nativepreset/..." address (capsule more/close, or "h5doitself"
 * whose query goes to the page's clickActionToH5 handler), a web address to load, or any other
 * text, which goes to clickActionToH5 as {"clickAction": ...}. Without an action a click goes to
 * the page's plugins (h5ToolbarBack, h5ToolbarClose, titleClick, optionMenu).
 */
public class H5TitleBar implements H5TitleView {
    private static final String TAG = "H5TitleBar";
    private static final String H5_DO_ITSELF = "cherry://nativepreset/h5doitself";

    public enum TitleEnum {
        TEXTVIEW("0"),
        IMAGEVIEW("1");

        private final String barType;

        TitleEnum(String barType) {
            this.barType = barType;
        }

        public static TitleEnum getTitleEnum(String barType) {
            for (TitleEnum e : values()) {
                if (e.barType.equals(barType)) {
                    return e;
                }
            }
            return TEXTVIEW;
        }
    }

    private final Context context;
    private H5Page h5Page;

    public final LinearLayout contentView;
    public final View statusBarAdjustView;
    private final RelativeLayout titleRow;
    private final LinearLayout leftLayout;
    private final ImageButton btBack;
    private final TextView tvBackText;
    private final ImageButton btClose;
    private final LinearLayout titleLayout;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    private final ImageView ivImageTitle;
    private final ProgressBar titleLoading;
    private final LinearLayout rightLayout;
    public final List<ImageButton> btIconList = new ArrayList<>();
    public final List<TextView> btTextList = new ArrayList<>();
    private final List<View> redDotList = new ArrayList<>();
    private final LinearLayout capsuleLayout;
    private View hDivider;

    private String title;
    private String backClickAction;
    private String closeClickAction;
    private String titleClickAction;
    private String capsuleMoreAction;
    private String capsuleCloseAction;
    private final String[] optionActions = new String[2];
    private final boolean[] fixedOptionTextColors = new boolean[2];

    private int defaultTitleColor;
    private int titleBgColor = Color.WHITE;
    private boolean fixedTitleBgColor;
    private boolean fixedTitleColor;
    private boolean fixedStatusBarMode;
    private boolean fixedBackIconColor;
    private float bgAlpha = 1f;

    public H5TitleBar(Context context, Bundle params) {
        this.context = context;
        defaultTitleColor = parseColor(H5ThemeUtil.getTitleDefaultColor(), Color.parseColor("#111111"));
        int titleHeight = context.getResources().getDimensionPixelSize(R.dimen.h5_title_height);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(titleBgColor);

        statusBarAdjustView = new View(context);
        statusBarAdjustView.setVisibility(View.GONE);
        contentView.addView(statusBarAdjustView, new LinearLayout.LayoutParams(-1, 0));

        titleRow = new RelativeLayout(context);
        contentView.addView(titleRow, new LinearLayout.LayoutParams(-1, titleHeight));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        btBack = new ImageButton(context);
        btBack.setBackgroundColor(Color.TRANSPARENT);
        btBack.setImageResource(leftBackDrawable());
        btBack.setOnClickListener(v -> onBackClick());
        leftLayout.addView(btBack, new LinearLayout.LayoutParams(titleHeight, titleHeight));
        tvBackText = new TextView(context);
        tvBackText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvBackText.setVisibility(View.GONE);
        tvBackText.setOnClickListener(v -> onBackClick());
        leftLayout.addView(tvBackText, new LinearLayout.LayoutParams(-2, -2));
        btClose = new ImageButton(context);
        btClose.setBackgroundColor(Color.TRANSPARENT);
        btClose.setImageResource(leftCloseDrawable());
        btClose.setVisibility(defaultShowClose(params) ? View.VISIBLE : View.GONE);
        btClose.setOnClickListener(v -> onCloseClick());
        leftLayout.addView(btClose, new LinearLayout.LayoutParams(titleHeight, titleHeight));
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(-2, -1);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleRow.addView(leftLayout, leftLp);

        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setGravity(Gravity.CENTER);
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(defaultTitleColor);
        titleLayout.addView(tvTitle, new LinearLayout.LayoutParams(-2, -2));
        tvSubtitle = new TextView(context);
        tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvSubtitle.setSingleLine(true);
        tvSubtitle.setTextColor(defaultTitleColor);
        tvSubtitle.setVisibility(View.GONE);
        titleLayout.addView(tvSubtitle, new LinearLayout.LayoutParams(-2, -2));
        ivImageTitle = new ImageView(context);
        ivImageTitle.setVisibility(View.GONE);
        titleLayout.addView(ivImageTitle, new LinearLayout.LayoutParams(-2, titleHeight * 2 / 3));
        titleLayout.setOnClickListener(v -> onTitleClick());
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(-2, -1);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleRow.addView(titleLayout, titleLp);

        titleLoading = new ProgressBar(context);
        titleLoading.setVisibility(View.GONE);
        RelativeLayout.LayoutParams loadingLp = new RelativeLayout.LayoutParams(titleHeight / 2, titleHeight / 2);
        loadingLp.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingLp.addRule(RelativeLayout.RIGHT_OF, leftLayout.getId() == View.NO_ID ? assignId(leftLayout) : leftLayout.getId());
        titleRow.addView(titleLoading, loadingLp);

        LinearLayout rightContainer = new LinearLayout(context);
        rightContainer.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < 2; i++) {
            final int position = i;
            RelativeLayout slot = new RelativeLayout(context);
            ImageButton icon = new ImageButton(context);
            icon.setBackgroundColor(Color.TRANSPARENT);
            icon.setVisibility(View.GONE);
            icon.setOnClickListener(v -> onOptionClick(position));
            slot.addView(icon, new RelativeLayout.LayoutParams(titleHeight, titleHeight));
            TextView text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            text.setPadding(titleHeight / 4, 0, titleHeight / 4, 0);
            text.setVisibility(View.GONE);
            text.setOnClickListener(v -> onOptionClick(position));
            slot.addView(text, new RelativeLayout.LayoutParams(-2, titleHeight));
            View dot = new View(context);
            dot.setBackgroundColor(Color.RED);
            dot.setVisibility(View.GONE);
            RelativeLayout.LayoutParams dotLp = new RelativeLayout.LayoutParams(titleHeight / 6, titleHeight / 6);
            dotLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dotLp.topMargin = titleHeight / 6;
            slot.addView(dot, dotLp);
            rightLayout.addView(slot, new LinearLayout.LayoutParams(-2, -1));
            btIconList.add(icon);
            btTextList.add(text);
            redDotList.add(dot);
        }
        rightContainer.addView(rightLayout, new LinearLayout.LayoutParams(-2, -1));
        capsuleLayout = new LinearLayout(context);
        capsuleLayout.setGravity(Gravity.CENTER_VERTICAL);
        capsuleLayout.setVisibility(View.GONE);
        TextView capsuleMore = new TextView(context);
        capsuleMore.setText("···");
        capsuleMore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        capsuleMore.setPadding(titleHeight / 4, 0, titleHeight / 4, 0);
        capsuleMore.setOnClickListener(v -> performClickAction(capsuleMoreAction, "h5ToolbarMenu"));
        capsuleLayout.addView(capsuleMore, new LinearLayout.LayoutParams(-2, -2));
        TextView capsuleClose = new TextView(context);
        capsuleClose.setText("×");
        capsuleClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        capsuleClose.setPadding(titleHeight / 4, 0, titleHeight / 4, 0);
        capsuleClose.setOnClickListener(v -> performClickAction(capsuleCloseAction, "h5ToolbarClose"));
        capsuleLayout.addView(capsuleClose, new LinearLayout.LayoutParams(-2, -2));
        rightContainer.addView(capsuleLayout, new LinearLayout.LayoutParams(-2, -2));
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(-2, -1);
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleRow.addView(rightContainer, rightLp);

        String defaultTitle = H5Utils.Companion.getString(params, H5Param.Companion.getLONG_DEFAULT_TITLE());
        if (!TextUtils.isEmpty(defaultTitle)) {
            setTitle(defaultTitle, -1, false);
        }
    }

    private static int assignId(View view) {
        view.setId(View.generateViewId());
        return view.getId();
    }

    private static H5MenuConfigProvider menuConfig() {
        return (H5MenuConfigProvider) WebCore.INSTANCE.getProvider(H5MenuConfigProvider.class.getName());
    }

    private static int leftBackDrawable() {
        H5MenuConfigProvider provider = menuConfig();
        return provider != null && provider.getLeftBackBtnDrawable() != 0 ? provider.getLeftBackBtnDrawable() : R.drawable.h5_title_bar_back;
    }

    private static int leftCloseDrawable() {
        H5MenuConfigProvider provider = menuConfig();
        return provider != null && provider.getLeftCloseBtnDrawable() != 0 ? provider.getLeftCloseBtnDrawable() : R.drawable.h5_title_bar_close;
    }

    private static boolean defaultShowClose(Bundle params) {
        H5MenuConfigProvider provider = menuConfig();
        boolean byDefault = provider != null && Boolean.TRUE.equals(provider.defaultShowLeftCloseBtn());
        return H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_SHOW_LEFT_CLOSE_BTN(), byDefault);
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    // ---- clicks

    private void onBackClick() {
        performClickAction(backClickAction, "h5ToolbarBack");
    }

    private void onCloseClick() {
        performClickAction(closeClickAction, "h5ToolbarClose");
    }

    private void onTitleClick() {
        performClickAction(titleClickAction, "titleClick");
    }

    private void onOptionClick(int position) {
        if (!TextUtils.isEmpty(optionActions[position])) {
            performClickAction(optionActions[position], null);
            return;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("index", position);
        } catch (JSONException e) {
            H5Log.e(TAG, e);
        }
        if (h5Page != null) {
            h5Page.sendEvent("optionMenu", param);
        }
    }

    private void performClickAction(String action, String defaultEvent) {
        if (h5Page == null) {
            return;
        }
        if (TextUtils.isEmpty(action)) {
            if (defaultEvent != null) {
                h5Page.sendEvent(defaultEvent, null);
            }
            return;
        }
        if (action.equals(ClickActionConstant.INSTANCE.getCapsuleAreaCloseAction())) {
            h5Page.sendEvent("h5ToolbarClose", null);
        } else if (action.equals(ClickActionConstant.INSTANCE.getCapsuleAreaMoreAction())) {
            h5Page.sendEvent("h5ToolbarMenu", null);
        } else if (action.startsWith("http://") || action.startsWith("https://")) {
            h5Page.loadUrl(action);
        } else {
            JSONObject params = new JSONObject();
            try {
                if (action.startsWith(H5_DO_ITSELF)) {
                    Uri uri = Uri.parse(action);
                    for (String name : uri.getQueryParameterNames()) {
                        params.put(name, "" + uri.getQueryParameter(name));
                    }
                } else {
                    params.put("clickAction", action);
                }
            } catch (JSONException e) {
                H5Log.e(TAG, e);
            }
            h5Page.getWebView().callHandler("clickActionToH5", params.toString(), null);
        }
    }

    /**
     * The click of an entry of the centre title's pop-up list: its title becomes the page title
     * and its action runs.
     */
    public class H5TitlePopItemClick implements View.OnClickListener {
        private final H5TitlePopItem item;

        public H5TitlePopItemClick(H5TitlePopItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                setTitle(item.getTitle(), -1, false);
            }
            performClickAction(item.getClickAction(), "titleClick");
        }
    }

    // ---- images

    private interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * A base64 image now, or an http(s) one downloaded through the cherry service.
     */
    private void loadBitmap(final String image, final BitmapCallback callback) {
        if (TextUtils.isEmpty(image)) {
            return;
        }
        if (!image.startsWith("http")) {
            Bitmap bitmap = H5ImageUtil.base64ToBitmap(image);
            if (bitmap != null) {
                callback.onBitmap(bitmap);
            }
            return;
        }
        final WebCoreCherryService service = (WebCoreCherryService) H5Wrapper.findServiceByInterface(WebCoreCherryService.class.getName());
        if (service == null) {
            return;
        }
        H5Utils.Companion.getExecutor(H5ThreadType.Companion.getIO()).execute(() -> {
            byte[] bytes = service.syncGet(image);
            final Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                H5Utils.Companion.runOnMain(() -> callback.onBitmap(bitmap));
            }
        });
    }

    // ---- title

    public void setTitleShowType(TitleEnum titleEnum) {
        boolean text = titleEnum != TitleEnum.IMAGEVIEW;
        tvTitle.setVisibility(text ? View.VISIBLE : View.GONE);
        tvSubtitle.setVisibility(text && !TextUtils.isEmpty(tvSubtitle.getText()) ? View.VISIBLE : View.GONE);
        ivImageTitle.setVisibility(text ? View.GONE : View.VISIBLE);
    }

    public void setTitleDrawable(String leftIcon, String rightIcon, final boolean fixedColor) {
        tvTitle.setCompoundDrawables(null, null, null, null);
        loadBitmap(leftIcon, bitmap -> setTitleDrawable(bitmap, true, fixedColor));
        loadBitmap(rightIcon, bitmap -> setTitleDrawable(bitmap, false, fixedColor));
    }

    private void setTitleDrawable(Bitmap bitmap, boolean left, boolean fixedColor) {
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        int size = (int) tvTitle.getTextSize();
        drawable.setBounds(0, 0, size, size);
        if (!fixedColor) {
            drawable.setColorFilter(tvTitle.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
        }
        Drawable[] current = tvTitle.getCompoundDrawables();
        tvTitle.setCompoundDrawablePadding(size / 4);
        tvTitle.setCompoundDrawables(left ? drawable : current[0], null, left ? current[2] : drawable, null);
    }

    public void setTitleClick(String clickAction) {
        titleClickAction = clickAction;
    }

    @Override
    public void setTitle(String title, int color, boolean fixedColor) {
        this.title = title;
        tvTitle.setText(title);
        if (color != -1 && (fixedColor || !fixedTitleColor)) {
            tvTitle.setTextColor(color);
        }
        if (fixedColor) {
            fixedTitleColor = true;
        }
    }

    @Override
    public void setSubTitle(String subTitle, int color, boolean fixedColor) {
        tvSubtitle.setText(subTitle);
        tvSubtitle.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        if (color != -1 && (fixedColor || !fixedTitleColor)) {
            tvSubtitle.setTextColor(color);
        }
    }

    @Override
    public void setImgTitle(Bitmap bitmap) {
        ivImageTitle.setImageBitmap(bitmap);
        setTitleShowType(TitleEnum.IMAGEVIEW);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public TextView getMainTitleView() {
        return tvTitle;
    }

    @Override
    public void setTitleTxtColor(int color) {
        if (fixedTitleColor) {
            return;
        }
        int c = color == -1 ? defaultTitleColor : color;
        tvTitle.setTextColor(c);
        tvSubtitle.setTextColor(c);
        tvBackText.setTextColor(c);
    }

    // ---- background and status bar

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public View getContentBgView() {
        return contentView;
    }

    @Override
    public int getContentBgHeight() {
        int height = contentView.getHeight();
        if (height == 0) {
            height = titleRow.getLayoutParams().height + statusBarAdjustView.getLayoutParams().height;
        }
        return height;
    }

    @Override
    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
    }

    @Override
    public void resetTitleColor(int color, boolean fixedColor) {
        if (fixedTitleBgColor && !fixedColor) {
            return;
        }
        titleBgColor = color == -1 ? Color.WHITE : color;
        fixedTitleBgColor = fixedColor;
        contentView.setBackgroundColor(titleBgColor);
        contentView.getBackground().setAlpha((int) (bgAlpha * 255));
    }

    @Override
    public float getBgAlpha() {
        return bgAlpha;
    }

    @Override
    public void setBgAlpha(float alpha) {
        bgAlpha = Math.max(0f, Math.min(1f, alpha));
        if (contentView.getBackground() != null) {
            contentView.getBackground().mutate().setAlpha((int) (bgAlpha * 255));
        }
    }

    @Override
    public void openTranslucentStatusBarSupport(int color) {
        if (!H5StatusBarUtils.isSupport()) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarAdjustView.getLayoutParams();
        lp.height = H5StatusBarUtils.getStatusBarHeight(context);
        statusBarAdjustView.setLayoutParams(lp);
        statusBarAdjustView.setVisibility(View.VISIBLE);
        statusBarAdjustView.setBackgroundColor(color == -1 ? Color.TRANSPARENT : color);
    }

    /**
     * @param mode "1" light icons and text on a dark bar, anything else dark ones
     */
    @Override
    public void setStatusBarMode(String mode, boolean fixed) {
        if (fixedStatusBarMode && !fixed) {
            return;
        }
        fixedStatusBarMode = fixed;
        if (!(context instanceof Activity)) {
            return;
        }
        if ("1".equals(mode)) {
            QMUIStatusBarHelper.setStatusBarDarkMode((Activity) context);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode((Activity) context);
        }
    }

    @Override
    public void updateStatusBar(boolean visible) {
        statusBarAdjustView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDivideLineColor(int color) {
        if (hDivider != null) {
            hDivider.setBackgroundColor(color);
            hDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setHdividerInTitle(View line) {
        if (hDivider != null) {
            contentView.removeView(hDivider);
        }
        hDivider = line;
        if (line != null) {
            ViewGroup parent = (ViewGroup) line.getParent();
            if (parent != null) {
                parent.removeView(line);
            }
            contentView.addView(line, new LinearLayout.LayoutParams(-1, 1));
        }
    }

    // ---- left side

    @Override
    public void setLeftBackLayout(boolean hide, String icon, String text, int textColor, boolean fixedIconColor, boolean fixedTextColor) {
        btBack.setVisibility(hide ? View.GONE : View.VISIBLE);
        tvBackText.setVisibility(hide || TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tvBackText.setText(text);
        if (fixedTextColor || !fixedTitleColor) {
            tvBackText.setTextColor(textColor == -1 ? tvTitle.getCurrentTextColor() : textColor);
        }
        fixedBackIconColor = fixedIconColor;
        loadBitmap(icon, btBack::setImageBitmap);
    }

    @Override
    public void setLeftCloseLayout(boolean hide, String iconUrl, boolean fixedIconColor) {
        btClose.setVisibility(hide ? View.GONE : View.VISIBLE);
        loadBitmap(iconUrl, bitmap -> {
            btClose.setImageBitmap(bitmap);
            if (!fixedIconColor) {
                btClose.setColorFilter(tvTitle.getCurrentTextColor());
            }
        });
    }

    @Override
    public void setBackButtonClickAction(String clickAction) {
        backClickAction = clickAction;
    }

    @Override
    public void setLeftCloseButtonClickAction(String clickAction) {
        closeClickAction = clickAction;
    }

    @Override
    public void setSysBackClickAction(String clickAction) {
        if (h5Page != null) {
            h5Page.setSysBackAction(clickAction == null ? "" : clickAction);
        }
    }

    @Override
    public void showBackButton(boolean show) {
        btBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCloseButton(boolean button, boolean menu) {
        btClose.setVisibility(button ? View.VISIBLE : View.GONE);
        capsuleLayout.setVisibility(menu ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTitleLoading(boolean show) {
        titleLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The back button's own action is dropped; back goes to the page again.
     */
    @Override
    public void backButtonActionReduce() {
        backClickAction = null;
    }

    @Override
    public void tintLeftBackButtonColor(int color) {
        if (fixedBackIconColor) {
            return;
        }
        btBack.setColorFilter(color == -1 ? defaultTitleColor : color);
        btClose.setColorFilter(color == -1 ? defaultTitleColor : color);
    }

    // ---- right side

    @Override
    public void setOptionType(H5Param.OptionType type, int position, boolean visible) {
        if (position < 0 || position >= btIconList.size()) {
            return;
        }
        boolean icon = type == H5Param.OptionType.ICON;
        btIconList.get(position).setVisibility(visible && icon ? View.VISIBLE : View.GONE);
        btTextList.get(position).setVisibility(visible && !icon ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBtIcon(Bitmap bitmap, int position, String ethOpt, int color, Boolean isSingle) {
        if (position < 0 || position >= btIconList.size()) {
            return;
        }
        if (Boolean.TRUE.equals(isSingle)) {
            hideOtherOptions(position);
        }
        ImageButton button = btIconList.get(position);
        button.setImageBitmap(bitmap);
        if (color != -1) {
            button.setColorFilter(color);
        }
        optionActions[position] = ethOpt;
    }

    @Override
    public void setBtText(String text, int position, String ethOpt, int color, Boolean isSingle, Boolean isFixedColor) {
        if (position < 0 || position >= btTextList.size()) {
            return;
        }
        if (Boolean.TRUE.equals(isSingle)) {
            hideOtherOptions(position);
        }
        TextView textView = btTextList.get(position);
        textView.setText(text);
        if (color != -1) {
            textView.setTextColor(color);
        }
        fixedOptionTextColors[position] = Boolean.TRUE.equals(isFixedColor);
        optionActions[position] = ethOpt;
    }

    private void hideOtherOptions(int position) {
        for (int i = 0; i < btIconList.size(); i++) {
            if (i != position) {
                btIconList.get(i).setVisibility(View.GONE);
                btTextList.get(i).setVisibility(View.GONE);
                redDotList.get(i).setVisibility(View.GONE);
                optionActions[i] = null;
            }
        }
    }

    /**
     * @param redDots "1" (or "true") shows the dot of the button, anything else hides it
     */
    @Override
    public void setRedDOt(String redDots, int index, Boolean isSingle) {
        if (index < 0 || index >= redDotList.size()) {
            return;
        }
        boolean show = "1".equals(redDots) || "true".equalsIgnoreCase(redDots);
        redDotList.get(index).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void tintRightLayout() {
        int color = tvTitle.getCurrentTextColor();
        for (ImageButton button : btIconList) {
            button.setColorFilter(color);
        }
        for (int i = 0; i < btTextList.size(); i++) {
            if (!fixedOptionTextColors[i]) {
                btTextList.get(i).setTextColor(color);
            }
        }
    }

    public void resetRightLayout() {
        for (int i = 0; i < btIconList.size(); i++) {
            btIconList.get(i).setVisibility(View.GONE);
            btTextList.get(i).setVisibility(View.GONE);
            redDotList.get(i).setVisibility(View.GONE);
            optionActions[i] = null;
        }
    }

    /**
     * Back to a plain text title, without the title's icons and the right buttons.
     */
    @Override
    public void resetCenterRightLayout() {
        setTitleShowType(TitleEnum.TEXTVIEW);
        tvTitle.setCompoundDrawables(null, null, null, null);
        titleClickAction = null;
        resetRightLayout();
    }

    public void setCapsuleAreaClickAction(boolean visible, String moreAction, String closeAction) {
        capsuleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        capsuleMoreAction = moreAction;
        capsuleCloseAction = closeAction;
    }
}
