/*
 * Runs an in-app replacement keyboard for EditText fields. It inflates a keyboard panel into a
 * root ViewGroup, styles the panel by theme and style type, builds a letter, symbol or number
 * layout for the current input type, and can relabel keys from shuffled lookup tables. The
 * into(...) overloads create the security strategy, parse its seed with initKey, hook listeners
 * onto the fields and attach the panel. Gaining focus then leads to showKeyBoardLayout, which
 * suppresses the system IME and runs showKeyboardFor, buildKeyboard and randomizeKeys. Each typed
 * character goes through saveText, which records the plaintext and a per-character ciphertext in
 * per-field lists and chains the keys; the text watcher later recomputes the chain in
 * getEncryptPassword, and buildEncryptedPassword packs it into one Base64 string. Per-field state
 * lives in HashMaps keyed by the view, the active field sits in ed until the panel hides, and
 * inputType is static, so every instance shares it.
 */
package com.brarator.asp.common.keyboard;

import app.keyboard.ui.EnlargeClickListener;
import app.keyboard.ui.KeyboardConfig;
import app.keyboard.ui.RandomSortClickListener;
import app.cache.PairTableCache;
import app.cache.StringPair;
import app.keyboard.listener.AspKeyboardTouchListener;
import app.keyboard.listener.KeyboardTag;
import app.keyboard.listener.RandomSortListener;
import app.security.strategy.SecurityStrategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.brarator.asp.common.keyboard.bean.ETInputTypeBean;
import com.brarator.asp.common.keyboard.enums.KBContentMode;
import com.brarator.asp.common.keyboard.enums.KBInputType;
import com.brarator.asp.common.keyboard.enums.KBRandomType;
import com.brarator.asp.common.keyboard.enums.KBStyleType;
import com.brarator.asp.common.keyboard.enums.KBTheme;
import com.brarator.asp.common.keyboard.security.WordSecurity;
import com.brarator.asp.common.keyboard.view.AspKeyBoardView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * One instance can serve several fields at once. The field ed always points at the field that
 * currently owns the panel, and hideKeyboardLayout resets it to null, so input methods such as
 * delete and saveText only work while the keyboard is shown.
 */
public class AspKeyboardUtil {

    /**
     * These two codes are the first argument of KeyBoardStateChange: showKeyboardFor sends
     * KEYBOARD_SHOW (1) and hideKeyboardLayout sends KEYBOARD_HIDE (2).
     */
    public static final int KEYBOARD_SHOW = 1;
    public static final int KEYBOARD_HIDE = 2;
    /**
     * Compared against a field's tag, which setEditTextContentVisable sets to a KBContentMode
     * name. When the tag equals this value, saveText and setInputTextContent insert the real
     * character instead of an asterisk.
     */
    private static final String VISABLE_TAG = KBContentMode.VISABLE.name();
    /**
     * Static, so every instance and every field shares one current type. showKeyBoardLayout
     * overwrites it, and buildKeyboard and randomizeKeys read it to pick the layout and the key
     * rows to relabel. The default INPUTTYPE_NUM matches none of the layout branches in
     * buildKeyboard.
     */
    public static com.brarator.asp.common.keyboard.enums.KBInputType inputType = com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_NUM; //输入类型：数字，数字字母，字母，特殊符号
    public String LISTENERS_KEY = "Key->";

    /**
     * Set by setKeyBoardCursorNew and showKeyboardFor, cleared by hideKeyboardLayout. saveText,
     * delete and randomizeKeys read it, so they need a shown keyboard.
     */
    public EditText ed;// 当前输入框
    public static String globalKeyboardTip = "安全键盘"; // 全局键盘提示文字
    public String keyboardTip; // 键盘提示文字
    public Context context;
    public Activity activity;
    public boolean isupper = false;
    /**
     * Returned by getKeyboardState. showKeyBoardLayout uses it to skip showing again for the same
     * field and type, and hideKeyboardLayout acts only while it is true.
     */
    public boolean isShow = false;
    /**
     * With NONE, randomizeKeys returns at once and keys keep their layout labels. setRandomType
     * also persists the random-sort flag, whereas setKeyRandomType only stores the value.
     */
    public com.brarator.asp.common.keyboard.enums.KBRandomType randomType = com.brarator.asp.common.keyboard.enums.KBRandomType.NONE; //默认不随机
    public AspKeyboardUtil.KeyBoardStateChangeListener stateChangeListener;  //键盘状态监听
    public AspKeyboardUtil.KeyBoardInputChangeListener inputChangeListener;  //输入变化监听
    /**
     * Holds the Handler created for the 400 ms delayed show in showKeyBoardLayout. The field is
     * replaced on each delayed show.
     */
    public Handler delayHandler;
    /**
     * When true, the into(...) overloads do not create a WordSecurity and leave securityStrategy
     * as it was. With a null strategy, saveText inserts the plain character and records nothing in
     * the per-field lists.
     */
    public Boolean skipSecurity = false;//是否跳过安全策略
    /**
     * When true, typed characters are inserted as typed even if the field's tag is not the VISABLE
     * mode name.
     */
    public Boolean showInputPassword = false;//是否显示输入的密码
    public com.brarator.asp.common.keyboard.enums.KBTheme theme = com.brarator.asp.common.keyboard.enums.KBTheme.DARK; //键盘背景样式默认
    /**
     * attachKeyboardView applies this to the random-sort button whenever the enlarge button is not
     * used. It applies it to the enlarge button only when the value is VISIBLE.
     */
    public int switchVisible = View.GONE; //随机排序开关的可见性
    /**
     * Used by the into(EditText...) overloads for every field they bind. The ETInputTypeBean
     * overload takes a type from each bean instead.
     */
    public com.brarator.asp.common.keyboard.enums.KBInputType presetInputType; //绑定输入框时使用的输入类型
    public SecurityStrategy securityStrategy; //安全策略
    /**
     * buildKeyboard only knows ZS and GD. For any other value it returns without binding a
     * keyboard view or relabeling keys.
     */
    public com.brarator.asp.common.keyboard.enums.KBStyleType styleType = com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_ZS; // 样式与功能（ZS风格、GD风格）
    //初始化得到的密钥头（32字节）
    public byte[] initialKeyBytes;
    //初始化得到的密钥数据
    public byte[] payloadBytes;


    /**
     * The single AspKeyBoardView found inside the panel by bindKeyboardView. It is rebound on
     * every buildKeyboard call for a known style and type.
     */
    public AspKeyBoardView keyboardView;  // 键盘
    /**
     * In each buildKeyboard branch these are assigned the same object as keyboardView. keyboard is
     * the one randomizeKeys relabels and getKeyBoardType returns.
     */
    public AspKeyBoardView abcKeyboard, numKeyboard, symbolKeyboard, keyboard;   //字母键盘，数字键盘，符号键盘，当前键盘

    /**
     * Reused by every into(...) call, which attaches a new panel to this container with
     * rootLayoutParams. A null container makes that attach fail, so the Context-only constructor
     * needs setRootView first.
     */
    public ViewGroup rootView;  //键盘父容器
    public ViewGroup.LayoutParams rootLayoutParams; //父容器参数（可空）例：LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT
    /**
     * attachKeyboardView sets both this and keyboardHost to the same newly inflated panel. Each
     * attach replaces them with the newest panel.
     */
    public View keyboardLayout; //键盘布局  包含键盘和小键盘切换按钮

    /**
     * bindKeyboardView searches this view for the keyboard id, so attachKeyboardView must have run
     * before any keyboard is built.
     */
    public View keyboardHost;  //键盘宿主布局
    /**
     * Called with true after a show and false after a hide, through onRandomSortChanged.
     */
    public RandomSortListener visibilityListener; //键盘显示/隐藏回调

    //GD样式键盘功能按钮控件
    public String functionBtnText;
    /**
     * Read only in the GD branch of buildKeyboard, where it is set on skb_nkb_function_btn
     * together with functionBtnText. A change therefore takes effect on the next show.
     */
    public View.OnClickListener functionBtnListener;
    public android.graphics.drawable.Drawable tipDrawable;

    /**
     * Static and shared by all instances. attachKeyboardView falls back to it only when the
     * instance's keyboardTip is empty, so it affects panels attached after the call.
     */
    public static void setGlobalKeyboardTip(String globalKeyboardTip) {
        AspKeyboardUtil.globalKeyboardTip = globalKeyboardTip;
    }

    /**
     * Truncates instead of rounding; for example 2 dp at a density of 2.625 gives 5.25, which
     * becomes 5 px. It needs context to be set.
     */
    public final int dpToPx(float dp) {
        float value = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
        return (int) value;
    }

    public TextView randomSortButton; //随机排序按钮
    public TextView tipTextView; //提示控件
    public View separatorView; //分隔线
    public TextView completeButton; // 收起按钮
    public ImageView closeButton; // 关闭按钮
    public ImageView enlargeButton; // 大字键盘按钮
    /**
     * When true, attachKeyboardView shows the enlarge button, wires EnlargeClickListener and
     * resets the persisted random-sort flag to false. When false, it calls setupRandomSortButton
     * instead.
     */
    public boolean showEnlarge = false; // 是否显示大字按钮
    public boolean showTouchEffect = true; // 是否显示按键触摸效果
    public boolean showTouchLargeEffect = true; // 是否显示按键放大效果
    /**
     * Loaded by the constructors after attachKeyboardView has already run, so only later
     * setKeyboardTip calls apply it to the tip text.
     */
    public Typeface typeface = null;


    /**
     * Called from attachKeyboardView only when showEnlarge is false. The tag and label follow the
     * flag persisted by KeyboardConfig: with random sort on, the tag is "randomSort" and the label
     * offers normal order, and the other way round. The click handler receives this util.
     */
    public final void setupRandomSortButton() {
        // The button is made visible here only for the ALL random type. Otherwise it keeps the
        // visibility attachKeyboardView gave it.
        if (getKeyRandom() == com.brarator.asp.common.keyboard.enums.KBRandomType.ALL && switchVisible == View.VISIBLE) {
            randomSortButton.setVisibility(switchVisible);
        }
        if (KeyboardConfig.isRandomSort(activity)) {
            randomSortButton.setTag("randomSort");
            randomSortButton.setText(R.string.skb_normal_sort);
        } else {
            randomSortButton.setTag("normalSort");
            randomSortButton.setText(R.string.skb_random_sort);
        }
        randomSortButton.setOnClickListener(new RandomSortClickListener(this));
    }

    /**
     * 隐藏键盘Layout
     */
    public void hideKeyboardLayout() {
        // Acts only while isShow is true, so repeated hides, such as the double hide in
        // setOtherEdittext, notify the listeners once.
        boolean keyBoardState = getKeyboardState();
        if (keyBoardState) {
            if (keyboardLayout != null) {
                keyboardLayout.setVisibility(View.GONE);
            }
            AspKeyboardUtil.KeyBoardStateChangeListener listener = stateChangeListener;
            if (listener != null) {
                // The listener receives the field before ed is cleared at the end of this method.
                listener.KeyBoardStateChange(KEYBOARD_HIDE, ed);
            }
            isShow = false;
            isShow = false;
            if (keyboardView != null) {
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    // INVISIBLE instead of GONE matches showKeyboard, which also sets INVISIBLE
                    // before rebuilding and then VISIBLE.
                    keyboardView.setVisibility(View.INVISIBLE);
                }
            }
            if (keyboardHost != null) {
                keyboardHost.setVisibility(View.GONE);
            }
            if (visibilityListener != null) {
                visibilityListener.onRandomSortChanged(false);
            }
            // After this, delete and saveText have no target until showKeyboardFor sets a field
            // again.
            ed = null;
        }
    }

    /**
     * Inflates a fresh panel on every call and adds it to parent. The constructors with a root
     * call it, and each into(...) call runs it again. Theme, style, tip, switchVisible and
     * showEnlarge are read at this point, so setters must be called before into(...) to reach the
     * panel in use.
     */
    public final void attachKeyboardView(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        keyboardLayout = LayoutInflater.from(context).inflate(R.layout.skb_keyboardview, null);
        //防止被外层的布局的点击事件穿透
        keyboardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // These lookups assume the inflated layout has every id. Later calls on randomSortButton,
        // closeButton and completeButton run without null checks.
        randomSortButton = keyboardLayout.findViewById(R.id.keyboard_view_random_sort);
        tipTextView = keyboardLayout.findViewById(R.id.cmbkb_tvNote);
        separatorView = keyboardLayout.findViewById(R.id.cmbkb_separator);
        completeButton = keyboardLayout.findViewById(R.id.cmbkb_tvComplete);
        closeButton = keyboardLayout.findViewById(R.id.cmbkb_tvComplete_close);
        enlargeButton = keyboardLayout.findViewById(R.id.keyboard_view_enlarge);

        // Four styling paths: WHITE with GD, WHITE with any other style, non-WHITE with GD, and
        // non-WHITE with ZS. A non-WHITE theme with any other style gets no styling here.
        if (theme == com.brarator.asp.common.keyboard.enums.KBTheme.WHITE) {
            if (styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_GD) {
                //白色模式
                keyboardLayout.findViewById(R.id.cmbkb_contentLayout).setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_bg_white));
                randomSortButton.setTextColor(activity.getResources().getColor(R.color.skb_cmbkb_black));
                //根据showEnlarge判断显示哪个按钮（GD模式）
                if (showEnlarge) {
                    randomSortButton.setVisibility(View.GONE);
                    enlargeButton.setVisibility(View.VISIBLE);
                } else {
                    randomSortButton.setVisibility(View.VISIBLE);
                    enlargeButton.setVisibility(View.GONE);
                }

                tipTextView.setTextColor(activity.getResources().getColor(R.color.skb_cmbkb_black));
                if (tipDrawable != null) {
                    tipTextView.setCompoundDrawablesWithIntrinsicBounds(tipDrawable, null, null, null);
                    tipTextView.setCompoundDrawablePadding(dpToPx(2));
                    tipTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                keyboardLayout.findViewById(R.id.cmbkb_tvComplete_close).setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_bg_white));

            } else {
                //白色模式
                keyboardLayout.findViewById(R.id.cmbkb_contentLayout).setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_bg_white_zs));
                randomSortButton.setTextColor(activity.getResources().getColor(R.color.skb_cmbkb_black));

                // 总是显示随机排序按钮
                randomSortButton.setVisibility(View.VISIBLE);
                enlargeButton.setVisibility(View.GONE);

                tipTextView.setTextColor(activity.getResources().getColor(R.color.skb_cmbkb_black));
                if (tipDrawable != null) {
                    tipTextView.setCompoundDrawablesWithIntrinsicBounds(tipDrawable, null, null, null);
                    tipTextView.setCompoundDrawablePadding(dpToPx(2));
                    tipTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                randomSortButton.setCompoundDrawables(null, null, null, null);
                separatorView.setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_split_line_white_zs));
                completeButton.setVisibility(View.VISIBLE);

            }

        } else {
            if (styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_GD) {
                //灰色模式
                keyboardLayout.findViewById(R.id.cmbkb_contentLayout).setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_bg));
                tipTextView.setTextColor(activity.getResources().getColor(R.color.skb_cmbkb_white));
                if (tipDrawable != null) {
                    tipTextView.setCompoundDrawablesWithIntrinsicBounds(tipDrawable, null, null, null);
                    tipTextView.setCompoundDrawablePadding(dpToPx(2));
                    tipTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }
                keyboardLayout.findViewById(R.id.cmbkb_tvComplete_close).setVisibility(View.VISIBLE);
                separatorView.setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_bg_white));

                Drawable drawable = AppCompatResources.getDrawable(activity, R.drawable.skb_close_kb);

                // A LightingColorFilter computes each channel as source times multiply plus add. A
                // black multiply clears the icon's RGB, so it takes on the solid skb_cmbkb_white
                // color while keeping its alpha shape.
                LightingColorFilter colorFilter = new LightingColorFilter(Color.argb(255, 0, 0, 0), activity.getResources().getColor(R.color.skb_cmbkb_white));

                if (drawable != null) {
                    drawable.setColorFilter(colorFilter);
                }
                closeButton.setImageDrawable(drawable);
                randomSortButton.setTextColor(activity.getResources().getColor(R.color.skb_cmbkb_bg_white));

                // 显示随机排序按钮，并为图标着色
                randomSortButton.setVisibility(View.VISIBLE);
                enlargeButton.setVisibility(View.GONE);
                // The sort icon is tinted the same way as the close icon.
                Drawable sortIcon = activity.getResources().getDrawable(R.drawable.skb_random_btn);
                LightingColorFilter colorFilter2 = new LightingColorFilter(Color.argb(255, 0, 0, 0), activity.getResources().getColor(R.color.skb_cmbkb_white));
                if (sortIcon != null) {
                    sortIcon.setColorFilter(colorFilter2);
                }
                randomSortButton.setCompoundDrawablesWithIntrinsicBounds(sortIcon, null, null, null);

            } else if (styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_ZS) {
                //ZS模式
                keyboardLayout.findViewById(R.id.cmbkb_contentLayout).setBackgroundColor(activity.getResources().getColor(R.color.skb_cmbkb_bg));
                randomSortButton.setCompoundDrawables(null, null, null, null);
                completeButton.setVisibility(View.VISIBLE);

            }

        }
        // When the enlarge button is not used, switchVisible overrides whatever the branches above
        // chose. For example, the default GONE hides the random-sort button even after a branch
        // set it VISIBLE.
        if (!showEnlarge) {
            randomSortButton.setVisibility(switchVisible);
        }
        // The panel starts hidden; showKeyboardFor makes it visible.
        keyboardLayout.setVisibility(View.GONE);
        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new HideKeyboardClickListener());

        // Tip text precedence: the instance's keyboardTip, then globalKeyboardTip. If both are
        // empty, the layout's own text stays.
        if (!TextUtils.isEmpty(keyboardTip)) {
            tipTextView.setText(keyboardTip);
        } else if (!TextUtils.isEmpty(globalKeyboardTip)) {
            tipTextView.setText(globalKeyboardTip);
        }
        keyboardHost = keyboardLayout;
        int count = parent.getChildCount();
        // 收起按钮
        completeButton.setOnClickListener(new HideKeyboardClickListener());

        // 初始化大字按钮
        if (showEnlarge) {
            if (switchVisible == View.VISIBLE) {
                enlargeButton.setVisibility(switchVisible);
            }
            //初始化大字按钮状态
            if (activity.getSharedPreferences("keyboard", Context.MODE_PRIVATE).getBoolean("isEnlarge", false)) {
                enlargeButton.setTag("closeEnlarge");
                enlargeButton.setImageResource(R.drawable.skb_close_enlarge);
            } else {
                enlargeButton.setTag("openEnlarge");
                enlargeButton.setImageResource(R.drawable.skb_open_enlarge);
            }
            KeyboardConfig.setRandomSort(activity, false); //初始化随机排序键盘
            enlargeButton.setOnClickListener(new EnlargeClickListener(this));
        } else {
            setupRandomSortButton();
        }
        // With explicit params the panel is added as given. Otherwise it is pinned to the bottom
        // of a FrameLayout (with wrap-content height) or a RelativeLayout, and any other parent
        // keeps the params from addView.
        if (layoutParams != null)
            parent.addView(keyboardLayout, layoutParams);
        else {
            parent.addView(keyboardLayout);
            if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) keyboardLayout.getLayoutParams();
                params.gravity = Gravity.BOTTOM;
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                keyboardLayout.setLayoutParams(params);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                keyboardLayout.setLayoutParams(params);
            }
        }
        if (keyboardLayout != null) {
            int visibility = keyboardLayout.getVisibility();
        }
    }

    public com.brarator.asp.common.keyboard.enums.KBInputType getInputType() {
        return inputType;
    }

    /**
     * Parses the decoded seed as [skipped prefix][payload][32-byte header][32-byte digest]. It
     * returns early, leaving the earlier key fields untouched, when there is no strategy, decoding
     * gives null, or the trailing 32 bytes do not match the MD5 of everything before them.
     */
    public void initKey(String str) {
        //初始化安全随机加密key
        //安全策略为空或校验不通过时不初始化
        if (getSecurityStrategy() == null) {
            return;
        }
        // getBytes() uses the platform default charset, and the strategy's decoder works on those
        // bytes.
        byte[] bytes = getSecurityStrategy().securityBase64Decode(str.getBytes());
        if (bytes == null) {
            return;
        }
        byte[] md5 = new byte[32];
        // The digest is taken as the last 32 bytes. A decoded value shorter than 32 bytes makes
        // this arraycopy throw.
        System.arraycopy(bytes, bytes.length - md5.length, md5, 0, md5.length);
        byte[] tempByte = new byte[bytes.length - md5.length];
        System.arraycopy(bytes, 0, tempByte, 0, bytes.length - md5.length);
        byte[] md5_2 = getSecurityStrategy().MD5(tempByte);
        // Both digests are compared as text with case ignored, so the strategy's MD5 result must
        // be text of the same form as the stored digest.
        if (!new String(md5).toLowerCase().equals(new String(md5_2).toLowerCase())) {
            return;
        }
        this.initialKeyBytes = new byte[32];
        // The header is the last 32 bytes of what remains once the digest is removed. getFirstKey
        // reads its characters 2 to 9.
        System.arraycopy(tempByte, tempByte.length - initialKeyBytes.length, initialKeyBytes, 0, initialKeyBytes.length);
        byte[] tempByte2 = new byte[tempByte.length - initialKeyBytes.length];
        System.arraycopy(tempByte, 0, tempByte2, 0, tempByte2.length);
        char ch1 = (char) this.initialKeyBytes[0];
        char ch2 = (char) this.initialKeyBytes[1];
        // The first two header characters form a hex length N of prefix bytes to drop. Example:
        // decoded length 200 leaves 168 bytes, the header is bytes 136 to 167 and the body is
        // bytes 0 to 135; a header starting "1A" gives N = 1*16 + 10 = 26, so payloadBytes is body
        // bytes 26 to 135 (110 bytes). A non-hex character gives -1 from indexOf, which can make N
        // negative and the allocation throw.
        int intValue = (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(ch1)) * 16 + (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(ch2));
        byte[] tempByte3 = new byte[intValue];
        System.arraycopy(tempByte2, 0, tempByte3, 0, tempByte3.length);
        payloadBytes = new byte[tempByte2.length - tempByte3.length];
        System.arraycopy(tempByte2, tempByte3.length, payloadBytes, 0, payloadBytes.length);
    }

    public void setInputOverListener(AspKeyboardUtil.InputOverListener inputOverListener) {
    }

    /**
     * Like the other chained setters, this only stores the value. attachKeyboardView reads it, so
     * it affects panels attached afterwards, such as the one attached by into(...).
     */
    public AspKeyboardUtil setTheme(com.brarator.asp.common.keyboard.enums.KBTheme theme) {
        this.theme = theme;
        return this;
    }

    public AspKeyboardUtil setSwitchVisable(int visable) {
        this.switchVisible = visable;
        return this;
    }

    public AspKeyboardUtil setKBStyleType(com.brarator.asp.common.keyboard.enums.KBStyleType type) {
        this.styleType = type;
        return this;
    }

    public com.brarator.asp.common.keyboard.enums.KBStyleType getKbStyleType() {
        return styleType;
    }

    /**
     * 为输入框设置键盘触摸监听，并屏蔽系统键盘
     *
     * @param editText    输入框
     * @param kbInputType 键盘输入类型
     */
    public AspKeyboardUtil setEditTextTouchListener(EditText editText, com.brarator.asp.common.keyboard.enums.KBInputType kbInputType) {
        // On SDK 10 or lower the field's input type is cleared. Newer versions hide the activity's
        // soft input window and turn off show-on-focus by reflection, and any reflection failure
        // is printed and ignored. The field's context must be an Activity for the cast.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            ((Activity) editText.getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Unlike the into(...) overloads, this uses the given type, not presetInputType, and adds
        // no focus listener or text watcher.
        editText.setOnTouchListener(new AspKeyboardTouchListener(this, kbInputType));
        return this;
    }

    public AspKeyboardUtil skipSecurityStrategy(Boolean skip) {
        this.skipSecurity = skip;
        return this;
    }

    public AspKeyboardUtil showInputPwdText(Boolean showPwd) {
        this.showInputPassword = showPwd;
        return this;
    }

    public AspKeyboardUtil setKeyboardTipsDrawable(android.graphics.drawable.Drawable drawable) {
        this.tipDrawable = drawable;
        return this;
    }

    /**
     * @param context    上下文
     * @param rootLayout 父容器
     */
    public AspKeyboardUtil(Context context, ViewGroup rootLayout) {
        this(context, rootLayout, null);
    }

    /**
     * @param context    上下文
     * @param rootLayout 父容器
     * @param params     父容器LayoutParams
     */
    public AspKeyboardUtil(Context context, ViewGroup rootLayout, ViewGroup.LayoutParams params) {
        this.context = context;
        this.activity = (Activity) context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.rootView = rootLayout;
        this.rootLayoutParams = params;
        this.attachKeyboardView(rootLayout, params);
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/PingFang_SC_Regular.ttf");
    }

    /**
     * @param context    上下文
     * @param rootLayout 父容器
     * @param params     父容器LayoutParams
     */
    public AspKeyboardUtil(Context context, ViewGroup rootLayout, ViewGroup.LayoutParams params,
                           RandomSortListener visibilityListener) {
        // The listener is stored after the panel is attached. attachKeyboardView does not use it,
        // so nothing is missed.
        this(context, rootLayout, params);
        this.visibilityListener = visibilityListener;
    }

    /**
     * No panel is attached here. rootView must be provided through setRootView before into(...),
     * which attaches to it.
     */
    public AspKeyboardUtil(Context context) {
        this.context = context;
        this.activity = (Activity) context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/PingFang_SC_Regular.ttf");
    }

    //删除光标前一个字符
    public void delete() {
        Editable ea = ed.getText(); // 获得EditText中文本
        int kk = ed.getSelectionStart();
        if (ea != null) {
            if (ea.length() > 0) {
                if (kk > 0) {
                    if (getSecurityStrategy() != null) {
                        //密文集合
                        int currentPosition = kk - 1;
                        List<String> encryptList = encryptedCharMap.get(this.ed);
                        //明文集合
                        List<String> plaintextList = plaintextCharMap.get(this.ed);
                        if (encryptList != null&&plaintextList!=null) {
                            if (currentPosition >= 0 && currentPosition < encryptList.size()) {
                                // 移除指定位置的密文
                                encryptList.remove(currentPosition);
                            }
                            if (currentPosition >= 0 && currentPosition < plaintextList.size()) {
                                // 移除指定位置的明文
                                plaintextList.remove(currentPosition);
                            }

                            // 获取前一个位置的密文
                            if (currentPosition >= 1 && encryptList.size() > currentPosition - 1) {
                                String lastEncryptionKeyStr = encryptList.get(currentPosition - 1);
                                // 设置第二个密钥
                                setKey2(this.ed, lastEncryptionKeyStr);
                            }
                        }
                    }
                    // The text deletion runs even when the field has no lists.
                    ea.delete(kk - 1, kk);
                }
            }
        }
    }

    /**
     * Casts each byte to a char, so it only maps single-byte ASCII data one to one. A negative
     * byte sign-extends to a char in the U+FF80 to U+FFFF range. A null array gives "".
     */
    public final String bytesToString(byte[] mbyte) {
        if (mbyte == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mbyte) {
            sb.append((char) b);
        }
        return sb.toString();
    }

    /**
     * Builds the key for the first character. Header characters 2 to 9 form four hex pairs p1 to
     * p4, read as 1-based inclusive ranges; the key is payload chars p1 to p2 followed by random
     * chars p3 to p4. Example pairs "01","08","03","10" give substring(0,8) of the payload plus
     * substring(2,16) of the random string, a 22-character key. It throws when initKey has not
     * filled initialKeyBytes.
     */
    public String getFirstKey(View view) throws Throwable {
        //首个字符的密钥：按初始化密钥头中的位置截取密钥数据和随机数后拼接
        String s = bytesToString(initialKeyBytes);
        if (TextUtils.isEmpty(s)) {
            throw new Throwable(new Exception("密码初始化为空,请检查网络"));
        }
        String tmp = s.substring(2, 10);
        String tmp1 = tmp.substring(0, 2);
        String tmp2 = tmp.substring(2, 4);
        String tmp3 = tmp.substring(4, 6);
        String tmp4 = tmp.substring(6, 8);
        int a1 = Integer.parseInt(tmp1, 16) - 1;
        int a2 = Integer.parseInt(tmp2, 16);
        int a3 = Integer.parseInt(tmp3, 16) - 1;
        int a4 = Integer.parseInt(tmp4, 16);
        String system = bytesToString(payloadBytes).substring(a1, a2);
        String rnd = getRandom(view);
        // The per-field random string is made once (16 characters) and reused for later first keys
        // on that field. buildEncryptedPassword also appends it to the result.
        if (TextUtils.isEmpty(rnd)) {
            rnd = getRandom(16);
            setRandom(view, rnd);
        }
        //密钥1
        String cipher = system + rnd.substring(a3, a4);
        return cipher;
    }

    public String getKey1(View view) {
        if (key1Map.containsKey(view))
            return key1Map.get(view);
        return null;
    }

    public void setKey1(View view, String key1) {
        key1Map.put(view, key1);
    }

    /**
     * 获取key，加密的时候最终是使用这个作为key来进行加密
     *
     * @return
     */
    public String getKey(View view) {
        String key1 = "";
        String key2 = "";
        if (getKey1(view) != null) {
            key1 = getKey1(view).substring(0, 8);
        }
        if (getKey2(view) != null) {
            key2 = getKey2(view).substring(0, 8);
        }
        return key1 + key2;
    }

    public String getKey2(View view) {
        if (key2Map.containsKey(view))
            return key2Map.get(view);
        return null;
    }

    public void setKey2(View view, String key2) {
        key2Map.put(view, key2);
    }

    public AspKeyboardUtil setShowEnlarge(boolean showEnlarge) {
        this.showEnlarge = showEnlarge;
        return this;
    }

    public void setKeyBoardStateChangeListener(AspKeyboardUtil.KeyBoardStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setKeyBoardInputChangeListener(AspKeyboardUtil.KeyBoardInputChangeListener listener) {
        this.inputChangeListener = listener;
    }

    public boolean isShowEnlarge() {
        return showEnlarge;
    }



    /**
     * Needs keyboardHost from attachKeyboardView. Key presses go to KeyActionListener.
     */
    public final void bindKeyboardView(int kbViewId) {   //绑定键盘布局
        activity = (Activity) context;
        //  实例化键盘布局
        keyboardView = keyboardHost.findViewById(kbViewId);
        keyboardView.setEnabled(true);
        //键盘按键回调
        keyboardView.setOnKeyboardActionListener(new KeyActionListener(this));
        //拦截键盘上的滑动事件
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed, so drags across the keyboard are swallowed while
                // downs and ups reach the keys.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
    }

    /**
     * 构建键盘布局
     */
    public final void buildKeyboard() {
        if (styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_ZS) {
            //ZS风格
            if (inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_ABC) {  //abc
                bindKeyboardView(R.id.customkeyboard_view);
                separatorView.setVisibility(View.VISIBLE);
                keyboardView.initKeyboard(context, theme == com.brarator.asp.common.keyboard.enums.KBTheme.DARK ? R.layout.skb_n_qwerty_layout : R.layout.skb_n_qwerty_layout_white, ed, this);
                abcKeyboard = keyboardView;
                keyboard = abcKeyboard;
            } else if (inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_SYMBOL) {  // 符号字母键盘
                bindKeyboardView(R.id.customkeyboard_view);
                separatorView.setVisibility(View.VISIBLE);
                keyboardView.initKeyboard(context, theme == com.brarator.asp.common.keyboard.enums.KBTheme.DARK ? R.layout.skb_n_symbols_layout : R.layout.skb_n_symbols_layout_white, ed, this);
                symbolKeyboard = keyboardView;
                keyboard = symbolKeyboard;

            } else if(inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_NUM_ABC) {  // 数字键盘
                bindKeyboardView(R.id.customkeyboard_view);
                separatorView.setVisibility(View.GONE);
                keyboardView.initKeyboard(context, theme == com.brarator.asp.common.keyboard.enums.KBTheme.DARK ? R.layout.skb_n_number_layout : R.layout.skb_n_number_layout_white, ed, this);

                numKeyboard = keyboardView;
                keyboard = numKeyboard;
            }
        } else if (styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_GD) {
            //GD风格
            if (inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_ABC) {  // abc小写
                bindKeyboardView(R.id.customkeyboard_view);
                keyboardView.initKeyboard(context, theme == com.brarator.asp.common.keyboard.enums.KBTheme.DARK ? R.layout.skb_n_qwerty_layout_gd : R.layout.skb_n_qwerty_layout_gd_white, ed, this);
                abcKeyboard = keyboardView;
                keyboard = abcKeyboard;
            } else if (inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_SYMBOL) { //abc符号字母
                bindKeyboardView(R.id.customkeyboard_view);
                keyboardView.initKeyboard(context, theme == com.brarator.asp.common.keyboard.enums.KBTheme.DARK ? R.layout.skb_n_symbols_layout_gd : R.layout.skb_n_symbols_layout_gd_white, ed, this);
                symbolKeyboard = keyboardView;
                keyboard = symbolKeyboard;
            } else if (inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_NUM_ABC) {  //abcABC数字符号
                bindKeyboardView(R.id.customkeyboard_view);
                separatorView.setVisibility(View.GONE);
                keyboardView.initKeyboard(context, theme == com.brarator.asp.common.keyboard.enums.KBTheme.DARK ? R.layout.skb_n_symbols_number_layout_gd : R.layout.skb_n_symbols_number_layout_gd_white, ed, this);
                numKeyboard = keyboardView;
                keyboard = numKeyboard;
            }
            //特殊功能按钮操作
            if (!TextUtils.isEmpty(functionBtnText)) {
                TextView functionBtn = keyboardView.findViewById(R.id.skb_nkb_function_btn);
                functionBtn.setText(functionBtnText);
            }
            if (functionBtnListener != null) {
                TextView functionBtn = keyboardView.findViewById(R.id.skb_nkb_function_btn);
                functionBtn.setOnClickListener(functionBtnListener);
            }

        } else {
            return;
        }
        //键盘构建完成后，了解是否要随机排序
        randomizeKeys();
    }

    /**
     * @param view  当前EditText
     * @param mode  内容显示模式
     * @throws Throwable
     */
    public void setEditTextContentVisable(EditText view, KBContentMode mode) throws Throwable {
        view.setTag(mode.name());
        setInputTextContent(view, getPlaintextPassword(view));
    }

    /**
     * @param view
     * @param plaintextPassword
     * @throws Throwable
     */
    public void setInputTextContent(EditText view, String plaintextPassword) throws Throwable {
        view.setText("");
        encryptedCharMap.put(view, new ArrayList<String>());
        plaintextCharMap.put(view, new ArrayList<String>());
        // The isEmpty check drops any empty pieces that split("") can yield.
        String[] charArry = plaintextPassword.split("");
        //循环添加序列号密码
        for (String s : charArry) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            // Characters beyond the field's LengthFilter maximum are skipped. A maximum of 0 means
            // no filter was found, and then no limit applies.
            int maxLength = getMaxLength(view);
            if (maxLength > 0) {
                if (view.getEditableText().length() >= maxLength) {
                    continue;
                }
            }

            int start = view.getSelectionStart();
            int end = view.getSelectionEnd();
            Editable editable = view.getEditableText();
            String newString = s.toString();
            if (getSecurityStrategy() != null) {
                List<String> encryptList = encryptedCharMap.get(view);
                List<String> plaintextList = plaintextCharMap.get(view);
                //密文
                String encryptCharStr = null;
                if (getSecurityStrategy().getSeed() != null) {
                    String key = "";
                    //添加的时候获取密钥，以及密文
                    if (plaintextList != null && plaintextList.size() > 0) {
                        key = getKey(view);
                    } else {
                        key = getFirstKey(view);
                    }
                    encryptCharStr = getSecurityStrategy().encrypt(key, newString);
                    setKey1(view, key);
                    setKey2(view, encryptCharStr);
                }
                //map存储对应的密文
                if (encryptList != null && plaintextList != null) {
                    // A cursor index beyond the list size leaves that character out of the list
                    // while the text still receives it.
                    if (start >= 0 && start <= plaintextList.size()) {
                        plaintextList.add(start, newString);
                    }
                    if (start >= 0 && start <= encryptList.size()) {
                        encryptList.add(start, encryptCharStr);
                    }
                }
                // After the plaintext is stored, the field normally shows only "*". The real
                // character goes in only under the VISABLE tag or with showInputPassword.
                if (view.getTag() == null || !view.getTag().equals(VISABLE_TAG)) {
                    if (!showInputPassword) {
                        newString = "*";
                    }
                }
            }
            editable.insert(start, newString);
        }
    }

    /**
     * 保存输入文字到set链表中 （对安全策略加密密码KEY的保存以及随机数保存）
     *
     * @param str  字符
     * @param view
     */
    public void saveText(CharSequence str, EditText view) throws Throwable {
        String encryptCharStr = null;

        int maxLength = getMaxLength(view);
        if (maxLength > 0) {
            // A full field ignores the keystroke completely, and no key or list changes.
            if (view.getEditableText().length() >= maxLength) {
                return;
            }
        }
        int start = ed.getSelectionStart();
        int end = ed.getSelectionEnd();
        Editable editable = view.getEditableText();
        String newString = str.toString();
        if (getSecurityStrategy() != null) {
            List<String> encryptList = encryptedCharMap.get(ed);
            List<String> plaintextList = plaintextCharMap.get(ed);
            //密文
            if (getSecurityStrategy().getSeed() != null) {
                String key = "";
                //添加的时候获取密钥，以及密文
                if (start == 0) {
                    key = getFirstKey(ed);
                } else {
                    key = getKey(ed);
                }
                // With a null seed no encryption happens, and a null ciphertext is stored in the
                // list.
                encryptCharStr = getSecurityStrategy().encrypt(key, newString);
                setKey1(ed, key);
                setKey2(ed, encryptCharStr);
            }

            //map存储对应的密文
            if (encryptList != null && plaintextList != null) {
                if (start >= 0 && start <= plaintextList.size()) {
                    plaintextList.add(start, newString);
                }
                if (start >= 0 && start <= encryptList.size()) {
                    encryptList.add(start, encryptCharStr);
                }
            }
            if (view.getTag() == null || !view.getTag().equals(VISABLE_TAG)) {
                if (!showInputPassword) {
                    newString = "*";
                }
            }
        }
        editable.insert(start, newString);
    }

    public String getKeyboardTip() {
        return keyboardTip;
    }

    /**
     * 设置键盘提示文字
     * <p>
     * 自定义键盘顶部显示的提示信息，如"网银密码"、"安全键盘"等。
     * 如果不设置，将使用默认的提示文字。
     *
     * @param keyboardTip 提示文字
     * @return AspKeyboardUtil 实例，支持链式调用
     */
    public AspKeyboardUtil setKeyboardTip(String keyboardTip) {
        // Also updates the live tip view with the loaded typeface when both exist.
        // attachKeyboardView reapplies the text on later attaches.
        this.keyboardTip = keyboardTip;
        if (tipTextView != null && keyboardTip != null) {
            tipTextView.setTypeface(typeface);
            tipTextView.setText(this.keyboardTip);
        }
        return this;
    }

    public EditText getEd() {
        return ed;
    }

    /**
     * Relabels the bound keyboard's keys. Each key's current label is looked up in a
     * PairTableCache, and the key shows pair.first from either the shuffled table or the normal
     * one, depending on the persisted random-sort flag. Keys whose label has no entry keep their
     * text.
     */
    public final void randomizeKeys() {
        if (KBRandomType.NONE == randomType) {
            return;
        }
        if (keyboardView == null || keyboardView.getKeyboard() == null) {
            return;
        }
        //初始化表
        PairTableCache cache = keyboardCache.get(ed);
        // The cache is built once per field and kept. Shuffled tables (1, 2, 3, 7, 8, 9) are
        // loaded only for the categories randomType covers and stay empty otherwise, while normal
        // tables (4, 5, 6, 10, 11, 12) are always loaded. A later randomType change does not
        // reload a field's cache.
        if (cache == null) {
            cache = new PairTableCache();
            Hashtable<String, StringPair> table1 = new Hashtable<>();
            Hashtable<String, StringPair> table2 = new Hashtable<>();
            Hashtable<String, StringPair> table3 = new Hashtable<>();
            Hashtable<String, StringPair> table7 = new Hashtable<>();
            Hashtable<String, StringPair> table8 = new Hashtable<>();
            Hashtable<String, StringPair> table9 = new Hashtable<>();
            if (KBRandomType.ABC == randomType
                    || KBRandomType.ABCNUMBER == randomType
                    || KBRandomType.ABCSYMBOL == randomType
                    || KBRandomType.ALL == randomType) {
                table1 = KeyboardConfig.loadAbcKeys(activity, true);
            }
            if (KBRandomType.SYMBOL == randomType || KBRandomType.ABCSYMBOL == randomType || KBRandomType.ALL == randomType) {
                table2 = KeyboardConfig.loadSymbolKeys(activity, true);
                // Main symbol keys come from a ZS-specific or GD-specific table, both here and for
                // the normal table12 below.
                table9 = styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_ZS ? KeyboardConfig.loadSymbolMainKeys(activity, true) : KeyboardConfig.loadSymbolMainGdKeys(activity, true);
            }
            if (KBRandomType.NUMBER == randomType || KBRandomType.ABCNUMBER == randomType || KBRandomType.ALL == randomType) {
                table3 = KeyboardConfig.loadNumberKeys(activity, true);

                table7 = KeyboardConfig.loadSymbolNumberKeys(activity, true);
                table8 = KeyboardConfig.loadSymbolSingleKeys(activity, true);
            }
            cache.table4 = KeyboardConfig.loadAbcKeys(activity, false);
            cache.table1 = table1;
            cache.table5 = KeyboardConfig.loadSymbolKeys(activity, false);
            cache.table2 = table2;
            cache.table6 = KeyboardConfig.loadNumberKeys(activity, false);
            cache.table3 = table3;

            //符号数字键盘
            cache.table10 = KeyboardConfig.loadSymbolNumberKeys(activity, false);
            cache.table7 = table7;
            cache.table11 = KeyboardConfig.loadSymbolSingleKeys(activity, false);
            cache.table8 = table8;
            cache.table12 = styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_ZS ? KeyboardConfig.loadSymbolMainKeys(activity, false) : KeyboardConfig.loadSymbolMainGdKeys(activity, false);
            cache.table9 = table9;

            keyboardCache.put(ed, cache);
        }
        // ZS uses layoutButtonIds rows: row 0 digits on NUM_ABC (tables 3/6), row 1 letters on ABC
        // (1/4), row 2 symbols on SYMBOL (2/5).
        if (styleType == com.brarator.asp.common.keyboard.enums.KBStyleType.KBStyle_INPUT_ZS) {
            for (int i = 0; i < keyboard.getKeyboard().layoutButtonIds.length; i++) {
                int[] keyCodeArr = this.keyboard.getKeyboard().layoutButtonIds[i];
                if (i == 0 && inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_NUM_ABC) {
                    for (int j = 0; j < keyCodeArr.length; j++) {
                        TextView textview = keyboard.findViewById(keyCodeArr[j]); // 获取数字字符title
                        String text = textview.getText().toString().trim();
                        StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table3.get(text) : cache.table6.get(text);
                        if (stringPair != null) {
                            textview.setText(stringPair.first);
                        }
                    }
                } else if (i == 1 && inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_ABC) {
                    for (int j = 0; j < keyCodeArr.length; j++) {
                        TextView textview = keyboard.findViewById(keyCodeArr[j]);  // 获取字母按键title
                        String text = textview.getText().toString().trim();
                        StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table1.get(text) : cache.table4.get(text);
                        if (stringPair != null) {
                            textview.setText(stringPair.first);
                        }
                    }
                } else if (i == 2 && inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_SYMBOL) {
                    for (int j = 0; j < keyCodeArr.length; j++) {
                        TextView textview = keyboard.findViewById(keyCodeArr[j]); // 获取#+-title
                        String text = textview.getText().toString().trim();
                        StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table2.get(text) : cache.table5.get(text);
                        if (stringPair != null) {
                            textview.setText(stringPair.first);
                        }
                    }
                }

            }
        } else {
            // GD uses enlargeButtonIds rows. NUM_ABC uses rows 0 (digits, 3/6), 2 (7/10) and 3
            // (8/11); ABC uses row 1 (letters, 1/4) and row 0 (digits); SYMBOL uses rows 3 (8/11)
            // and 4 (9/12).
            for (int i = 0; i < keyboard.getKeyboard().enlargeButtonIds.length; i++) {
                int[] keyCodeArr = this.keyboard.getKeyboard().enlargeButtonIds[i];
                if ((i == 0 || i == 2 || i == 3) && inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_NUM_ABC) {
                    if (i == 0) {
                        //0-9
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]); // 获取数字字符title
                            String text = textview.getText().toString().trim();
                            StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table3.get(text) : cache.table6.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                    if (i == 2) {
                        //#+=
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]); // 获取#+=等字符title
                            String text = textview.getText().toString().trim();
                            StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table7.get(text) : cache.table10.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                    if (i == 3) {
                        //[]{}'"
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]); // [ ] { } # % ^ * + |
                            String text = textview.getText().toString().trim();
                            StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table8.get(text) : cache.table11.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                } else if ((i == 0 || i == 1) && inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_ABC) {
                    if (i == 1) {
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]);  // 获取字母按键title
                            String text = textview.getText().toString().trim();
                            StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table1.get(text) : cache.table4.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                    if (i == 0) {
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]); // 获取数字字符title
                            String text = textview.getText().toString().trim();
                            // On the ABC digit row the shuffled table is used when showEnlarge
                            // differs from the random-sort flag. For example, enlarge on with the
                            // flag off gives shuffled digits, and both on gives normal digits.
                            StringPair stringPair = (showEnlarge != KeyboardConfig.isRandomSort(context)) ? cache.table3.get(text) : cache.table6.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                } else if (inputType == com.brarator.asp.common.keyboard.enums.KBInputType.INPUTTYPE_SYMBOL) {
                    if (i == 3) {
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]); // 获取' ;: / ? ! # $ & * + |'title
                            String text = textview.getText().toString().trim();
                            StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table8.get(text) : cache.table11.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                    if (i == 4) {
                        for (int j = 0; j < keyCodeArr.length; j++) {
                            TextView textview = keyboard.findViewById(keyCodeArr[j]); // [ ] { } # % ^ * + |
                            String text = textview.getText().toString().trim();
                            StringPair stringPair = KeyboardConfig.isRandomSort(context) ? cache.table9.get(text) : cache.table12.get(text);
                            if (stringPair != null) {
                                textview.setText(stringPair.first);
                            }
                        }
                    }
                }


            }
        }


    }

    /**
     * Each of the times characters is a fair coin flip between a lowercase letter and a digit,
     * drawn with SecureRandom. For times = 16 the result has 16 characters; a given digit appears
     * with chance 1/20 per position and a given letter with 1/52.
     */
    public String getRandom(int times) {
        String Rand_str = "";
        SecureRandom Rand = new SecureRandom();

        for (int i = 0; i < times; i++) {
            String ty;
            if (Rand.nextInt(2) % 2 == 0) {   // 产生偶数0
                ty = "char";
            } else {                         //产生奇数1
                ty = "num";
            }
            if ("char".equalsIgnoreCase(ty)) {   // 产生组成字符串的ASCII码
                Rand_str += (char) (Rand.nextInt(26) + 97);   //小写的ascll码是97-122
            } else if ("num".equalsIgnoreCase(ty)) {       //产生组成整型的ASCII码
                Rand_str += String.valueOf(Rand.nextInt(10));//0-9的ascll码是48-57
            }

        }

        return Rand_str;
    }

    public View getKeyBoardLayout() {
        return keyboardLayout;
    }

    /**
     * Returns the current keyboard view, which may be null before the first build.
     */
    public LinearLayout getKeyBoardType() {
        return keyboard;
    }

    /**
     * The view stays hidden while buildKeyboard rebinds and relabels it, and is then shown.
     * keyboardView must be non-null after the build.
     */
    public void showKeyboard() {
        if (keyboardView != null) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        buildKeyboard();
        isShow = true;
        keyboardView.setVisibility(View.VISIBLE);
    }


    public boolean isShowTouchEffect() {
        return showTouchEffect;
    }

    public AspKeyboardUtil setShowTouchEffect(boolean showTouchEffect) {
        this.showTouchEffect = showTouchEffect;
        return this;
    }

    public boolean isShowTouchLargeEffect() {
        return showTouchLargeEffect;
    }

    public AspKeyboardUtil setShowTouchLargeEffect(boolean showTouchLargeEffect) {
        this.showTouchLargeEffect = showTouchLargeEffect;
        return this;
    }

    /**
     * 保存输入的密文和明文
     */
    public HashMap<View, List<String>> encryptedCharMap = new HashMap<>();
    /**
     * Per-field lists kept index-aligned with the text: one plaintext character and one ciphertext
     * per position. delete, saveText, setInputTextContent and getEncryptPassword all assume both
     * lists exist together.
     */
    public HashMap<View, List<String>> plaintextCharMap = new HashMap<>();
    /**
     * Lets addEditTextChangedListener add at most one watcher per field when a field is bound
     * again.
     */
    public HashMap<View, TextWatcher> textWatcherMap = new HashMap<>();
    //随机生成的随机数
    public HashMap<View, String> randomByView = new HashMap<>();
    //最近一次使用的密钥
    public HashMap<View, String> key1Map = new HashMap<>();
    //最近一次生成的密文，用于下一次密钥
    public HashMap<View, String> key2Map = new HashMap<>();
    //每个输入框的随机排序映射表
    public HashMap<View, PairTableCache> keyboardCache = new HashMap<>();


    /**
     * Returns null until getFirstKey or setRandom stores a value for the view.
     */
    public String getRandom(View view) {
        if (randomByView.containsKey(view)) {
            return randomByView.get(view);
        }
        return null;
    }

    public void setRandom(View view, String random) {
        randomByView.put(view, random);
    }

    /**
     * 获取安全策略
     *
     * @return
     */
    public SecurityStrategy getSecurityStrategy() {
        return securityStrategy;
    }

    /**
     * Uses the panel's window token, so a panel must have been attached. Flag 0 requests an
     * unconditional hide.
     */
    public void hideSystemKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyboardLayout.getWindowToken(), 0); //强制隐藏键盘
    }

    public void hideAllKeyBoard() {
        hideSystemKeyBoard();
        hideKeyboardLayout();
    }

    /**
     * 传入单个EditText
     *
     * @param editText
     * @return
     */
    public AspKeyboardUtil into(EditText editText) {//绑定输入框
        // A new WordSecurity replaces any earlier strategy. initKey runs only with a non-null
        // seed, and a seed that fails checking leaves the earlier key fields in place.
        if (!skipSecurity) {
            securityStrategy = new WordSecurity(activity);
            if (securityStrategy.getSeed() != null)
                initKey(securityStrategy.getSeed());
        }
        editText.setOnTouchListener(new AspKeyboardTouchListener(this, presetInputType));
        attachKeyboardView(rootView, rootLayoutParams);
        return this;
    }

    /**
     * 传入EditText数组
     *
     * @param editTexts
     * @return
     */
    public AspKeyboardUtil into(EditText... editTexts) {//绑定输入框
        if (!skipSecurity) {
            securityStrategy = new WordSecurity(activity);
            if (securityStrategy.getSeed() != null)
                initKey(securityStrategy.getSeed());
        }
        // Each field gets a touch listener, a focus listener and one text watcher. The panel is
        // attached once, after the loop.
        for (final EditText edittext : editTexts) {
            edittext.setOnTouchListener(new AspKeyboardTouchListener(this, presetInputType));
            edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboardLayout();
                    } else {
                        // Gaining focus shows the keyboard with presetInputType for that field;
                        // losing focus hides it, which acts only while shown.
                        showKeyBoardLayout((EditText) v, presetInputType);
                    }
                }
            });
            addEditTextChangedListener(edittext);
        }
        attachKeyboardView(rootView, rootLayoutParams);
        return this;
    }

    /**
     * Same binding as the varargs EditText overload, but each field's listeners use the input type
     * from its bean.
     */
    public AspKeyboardUtil into(ETInputTypeBean... editTextTs) {
        if (!skipSecurity) {
            securityStrategy = new WordSecurity(activity);
            if (securityStrategy.getSeed() != null)
                initKey(securityStrategy.getSeed());
        }
        for (final ETInputTypeBean editTextT : editTextTs) {
            editTextT.getEditText().setOnTouchListener(new AspKeyboardTouchListener(this, editTextT.getKbInputType()));
            editTextT.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboardLayout();
                    } else {
                        showKeyBoardLayout((EditText) v, editTextT.getKbInputType());
                    }
                }
            });
            addEditTextChangedListener(editTextT.getEditText());
        }
        attachKeyboardView(rootView, rootLayoutParams);
        return this;
    }

    /**
     * Joins the stored plaintext characters in order. It returns "" for a field with no list or an
     * empty one.
     */
    public String getPlaintextPassword(EditText editText) {
        List<String> plaintextList = plaintextCharMap.get(editText);
        StringBuilder sb = new StringBuilder();
        if (plaintextList != null) {
            for (String s :
                    plaintextList) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * 停用系统键盘
     *
     * @param et
     * @return 是否停用成功
     */
    public boolean setKeyBoardCursorNew(EditText et) {
        this.ed = et;
        boolean bShowIme = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
            bShowIme = imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        // 屏蔽系统键盘弹出
        String methodName = null;
        if (Build.VERSION.SDK_INT >= 16)
            methodName = "setShowSoftInputOnFocus";
        else if (Build.VERSION.SDK_INT >= 14)
            methodName = "setSoftInputShownOnFocus";
        if (methodName == null) {
            et.setInputType(InputType.TYPE_NULL);
        } else {
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(et, false);
            } catch (NoSuchMethodException e) {
                et.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return bShowIme;
    }

    /**
     * Returns early only when the same field is already shown with the same type; otherwise it
     * writes the static inputType and shows.
     */
    public void showKeyBoardLayout(EditText ed, com.brarator.asp.common.keyboard.enums.KBInputType kb_type) {
        if (ed.equals(this.ed)) {
            if (getKeyboardState() && AspKeyboardUtil.inputType == kb_type) {
                return;
            }
        }
        inputType = kb_type;
        if (keyboardLayout != null) {
            int visibility = keyboardLayout.getVisibility();
        }
        final EditText editText = ed;
        boolean bShow = setKeyBoardCursorNew(editText);
        // When an IME was just hidden, the show is posted 400 ms later on a Handler bound to the
        // calling thread's Looper; otherwise the keyboard shows at once.
        if (bShow) {
            delayHandler = new Handler();
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboardFor(editText);
                }
            }, 400);
        } else {
            showKeyboardFor(editText);
        }
    }

    /**
     * Order matters: the panel is made visible, then the keyboard is built and shown, then
     * visibilityListener gets true and the state listener gets KEYBOARD_SHOW with et.
     */
    public final void showKeyboardFor(EditText et) {
        this.ed = et;
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        showKeyboard();
        if (visibilityListener != null) {
            visibilityListener.onRandomSortChanged(true);
        }
        AspKeyboardUtil.KeyBoardStateChangeListener listener = stateChangeListener;
        if (listener != null) {
            listener.KeyBoardStateChange(KEYBOARD_SHOW, et);
        }
    }


    /**
     * 一、设置明文密码，EditText随输入会设置对应的值
     * 二、设置密文密码，密码相加，返回最终结果
     *
     * @param editText
     */
    public void addEditTextChangedListener(final EditText editText) {
        if (editText != null) {
            if (textWatcherMap.get(editText) == null) {
                TextWatcher watcher = new EditTextWatcher(editText) {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (editable.length() == 0) {
                            List<String> encryptList = encryptedCharMap.get(editText);
                            List<String> plaintextList = plaintextCharMap.get(editText);
                            if (encryptList != null && plaintextList != null) {
                                encryptList.clear();
                                plaintextList.clear();
                            }
                        }
                        if (inputChangeListener != null) {
                            try {
                                // getEncryptPassword re-encrypts every stored character, so each
                                // change costs one encryption per character in the field.
                                inputChangeListener.KeyBoardInputChange(editText, getPlaintextPassword(editText), getEncryptPassword(editText));
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                editText.addTextChangedListener(watcher);
                textWatcherMap.put(editText, watcher);
            }
            if (encryptedCharMap.get(editText) == null) {
                encryptedCharMap.put(editText, new ArrayList<String>());
            }
            if (plaintextCharMap.get(editText) == null) {
                plaintextCharMap.put(editText, new ArrayList<String>());
            }
        }

    }

    /**
     * 传入密文和随机数，最终返回加密密码
     *
     * @param editText
     * @throws Throwable
     */
    public String getEncryptPassword(EditText editText) throws Throwable {
        List<String> plaintextList = plaintextCharMap.get(editText);
        if (plaintextList == null || plaintextList.size() == 0) {
            return "";
        }
        // Needs the field's ciphertext list, which addEditTextChangedListener creates. Plaintext
        // only gets stored when a security strategy exists, which getSeed here relies on.
        encryptedCharMap.get(editText).clear();
        for (int i = 0; i < plaintextList.size(); i++) {
            String key = "", plaintext = plaintextList.get(i), encryptCharStr = null;
            if (getSecurityStrategy().getSeed() != null) {
                if (i != 0) {
                    key = getKey(editText);
                } else {
                    key = getFirstKey(editText);
                }
                encryptCharStr = getSecurityStrategy().encrypt(key, plaintext);
                setKey1(editText, key);
                setKey2(editText, encryptCharStr);
            }
            encryptedCharMap.get(editText).add(encryptCharStr);
            plaintextCharMap.get(editText).toString();
        }

        //密文+随机数拼接后，追加MD5
        List<String> encryptList = encryptedCharMap.get(editText);
        if (encryptList != null && encryptList.size() != 0) {
            if (getSecurityStrategy() != null) {
                if (getSecurityStrategy().getSeed() != null) {
                    return buildEncryptedPassword(editText, encryptList);
                }


            }
        }

        return "";
    }

    public void setKeyRandomType(com.brarator.asp.common.keyboard.enums.KBRandomType kbRandomType) {
        this.randomType = kbRandomType;
    }

    // 只需实现afterTextChanged的TextWatcher
    public abstract static class EditTextWatcher implements TextWatcher {
        public EditText editText;

        public EditTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public boolean getKeyboardState() {
        return isShow;
    }

    public com.brarator.asp.common.keyboard.enums.KBRandomType getKeyRandom() {
        return randomType;
    }


    /**
     * Returns the maximum of the last LengthFilter on the field, or 0 when there is none, which
     * callers treat as no limit. From SDK 21 it uses getMax, and earlier versions read the mMax
     * field by reflection. Errors are printed, and the value found so far is returned.
     */
    public final int getMaxLength(EditText view) {
        int maxLength = 0;
        try {
            InputFilter[] filters = view.getFilters();
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        maxLength = ((InputFilter.LengthFilter) filter).getMax();
                    } else {
                        Field field = filter.getClass().getDeclaredField("mMax");
                        field.setAccessible(true);
                        maxLength = (int) field.get(filter);
                    }

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return maxLength;
    }

    public interface InputOverListener {
    }

    /**
     * Makes plain fields close the secure keyboard. On touch-up the field becomes ed, so the HIDE
     * callback receives it, and the panel is hidden at once and again 300 ms later. The second
     * hide acts only if the keyboard was shown again. Returning false lets the field's normal
     * touch handling and system keyboard proceed.
     */
    public AspKeyboardUtil setOtherEdittext(EditText... editTexts) {
        for (EditText edittext : editTexts) {
            edittext.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edittext.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_UP) {
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                hideKeyboardLayout();
                            }
                        };
                        handler.postDelayed(r, 300);
                        ed = (EditText) v;
                        hideKeyboardLayout();
                    }
                    return false;
                }
            });
        }
        return this;
    }

    /**
     * Base64-decodes each ciphertext, moves the first one after the remaining ones and the random
     * string, then appends the MD5 of all that and Base64-encodes the result. Example with three
     * characters: c2, c3, random, c1, then the digest. The list must be non-empty, and the field
     * needs a stored random string.
     */
    public final String buildEncryptedPassword(View editText, List<String> ciphertextList) {
        ArrayList<byte[]> finalList = new ArrayList<>();
        int finalByteCount = 0;
        //拼密文
        for (int i = 0; i < ciphertextList.size(); i++) {
            byte[] decodeByte = getSecurityStrategy().securityBase64Decode(ciphertextList.get(i).getBytes());
            finalList.add(decodeByte);
        }

        //取出首个密文
        byte[] keyBytes = finalList.get(0);
        finalList.remove(0);
        //拼随机数
        String randomStr = getRandom(editText);
        // The random string holds only a-z and 0-9, so each character adds one byte; the usual 16
        // characters add 16 bytes.
        finalList.add(randomStr.getBytes());
        //首个密文放到末尾
        finalList.add(keyBytes);
        for (byte[] b : finalList) {
            finalByteCount += b.length;
        }
        byte[] encryTotal = new byte[finalByteCount];
        int destPos = 0;
        for (int i = 0; i < finalList.size(); i++) {
            byte[] bytes = finalList.get(i);
            System.arraycopy(bytes, 0, encryTotal, destPos, bytes.length);
            destPos += bytes.length;
        }
        byte[] md5 = getSecurityStrategy().MD5(encryTotal);

        byte[] MD5_result = new byte[encryTotal.length + md5.length];
        System.arraycopy(encryTotal, 0, MD5_result, 0, encryTotal.length);
        System.arraycopy(md5, 0, MD5_result, encryTotal.length, md5.length);
        byte[] mEncryptResultByte = getSecurityStrategy().securityBase64Encode(MD5_result);
        return new String(mEncryptResultByte);
    }

    public KBTheme getTheme() {
        return theme;
    }



    /**
     * Key action listener of the bound keyboard view; its layout-switch keys reach this util through it.
     */
    public static class KeyActionListener implements KeyboardTag {
        public AspKeyboardUtil keyboardUtil;

        public KeyActionListener(AspKeyboardUtil keyboardUtil) {
            this.keyboardUtil = keyboardUtil;
        }
    }

    /**
     * An inner class, so the close and complete buttons hide this instance's panel.
     */
    public class HideKeyboardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            hideKeyboardLayout();
        }
    }

    /**
     * Read only by the GD branch of buildKeyboard, so it applies on the next show of a GD
     * keyboard.
     */
    public AspKeyboardUtil setFunctionBtn(String text, View.OnClickListener listener) {
        this.functionBtnText = text;
        this.functionBtnListener = listener;
        return this;
    }

    /**
     * Read by the into(EditText...) overloads when they create listeners, so it must be set before
     * into(...).
     */
    public AspKeyboardUtil setInputType(com.brarator.asp.common.keyboard.enums.KBInputType kbInputType) {
        this.presetInputType = kbInputType;
        return this;
    }

    /**
     * A non-NONE type also persists the random-sort flag as true through KeyboardConfig, and NONE
     * leaves the flag unchanged. It affects fields whose table cache has not been built yet.
     */
    public AspKeyboardUtil setRandomType(com.brarator.asp.common.keyboard.enums.KBRandomType kbRandomType) {
        this.randomType = kbRandomType;
        if (randomType != com.brarator.asp.common.keyboard.enums.KBRandomType.NONE) {
            KeyboardConfig.setRandomSort(context, true);
        }
        return this;
    }
    /**
     * Only stored; the next into(...) call attaches a panel to this container.
     */
    public AspKeyboardUtil setRootView(ViewGroup rootView) {
        this.rootView = rootView;
        return this;
    }

    public AspKeyboardUtil setRootView(ViewGroup rootView, ViewGroup.LayoutParams rootLayoutParams) {
        this.rootView = rootView;
        this.rootLayoutParams = rootLayoutParams;
        return this;
    }

    /**
     * i is KEYBOARD_SHOW or KEYBOARD_HIDE, and et is the field that gained or lost the keyboard.
     */
    public interface KeyBoardStateChangeListener {
        void KeyBoardStateChange(int i, EditText et);
    }

    /**
     * Called after each text change of a watched field, with the values of getPlaintextPassword
     * and getEncryptPassword.
     */
    public interface KeyBoardInputChangeListener {
        void KeyBoardInputChange(EditText et, String plaintext, String ciphertext);
    }
}
