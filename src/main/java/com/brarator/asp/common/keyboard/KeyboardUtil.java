package com.brarator.asp.common.keyboard;

import app.keyboard.listener.KeyboardTouchListener;
import app.keyboard.listener.RandomSortListener;
import app.keyboard.ui.KeyboardConfig;
import app.keyboard.ui.KeywordWatcher;
import app.keyboard.ui.SortClickListener;
import app.cache.PairTableCache;
import app.cache.StringPair;
import app.security.strategy.SecurityStrategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarator.asp.common.keyboard.bean.ETInputTypeBean;
import com.brarator.asp.common.keyboard.enums.KBInputType;
import com.brarator.asp.common.keyboard.enums.KBRandomType;
import com.brarator.asp.common.keyboard.security.WordSecurity;
import com.brarator.asp.common.keyboard.view.PpKeyBoardView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 安全键盘工具类
 */
@Deprecated
public class KeyboardUtil {
    public Activity activity;

    public Context context;
    public TextView tipsTextView;
    public PpKeyBoardView keyboardView;
    /**
     * Static, so every instance shares these Keyboard objects; setupKeyboard replaces them with
     * fresh instances each time the keyboard is shown.
     */
    public static Keyboard symbolKeyboard;// 符号键盘
    public static Keyboard numKeyboard;// 数字键盘
    /**
     * The keyboard most recently passed to applyKeyboard, returned by getKeyBoardType.
     */
    public static Keyboard keyboard;
    public static Keyboard abcKeyboard;//字母键盘
    /**
     * Input type given to listeners bound by into(); it is null until setInputType is called, so
     * that call has to come first.
     */
    public KBInputType pendingInputType;
    public static Keyboard getKeyBoardType() {
        return keyboard;
    }

    /**
     * Selects the XML layout in setupKeyboard; showKeyBoardLayout overwrites it on each open, and
     * being static it is shared by all instances.
     */
    public static KBInputType inputType = KBInputType.INPUTTYPE_NUM;
    /**
     * Read only in attachKeyboardLayout, and only when the random type is ALL, so it must be set
     * before the layout is attached.
     */
    public int switchVisible = View.GONE;
    /**
     * Whether the letter keys of abcKeyboard currently hold uppercase labels and codes;
     * layout-switch keys reset it to false because they rebuild the keyboard from XML.
     */
    public boolean isupper = false;// 是否大写

    /**
     * Set by showKeyboard and cleared by hideKeyboardLayout; showKeyBoardLayout uses it to skip
     * reopening an already open keyboard.
     */
    public boolean isShow = false;
    /**
     * Per-instance tip that takes precedence over globalKeyboardTip when the layout is inflated.
     */
    public String keyboardTip;

    //全局配置自定义提示语
    public static String globalKeyboardTip = "安全键盘";

    /**
     * Only layouts inflated after this call pick up the new text, since initLayoutHeight reads it
     * at inflation time.
     */
    public static void setGlobalKeyboardTip(String globalKeyboardTip) {
        KeyboardUtil.globalKeyboardTip = globalKeyboardTip;
    }

    /**
     * State codes passed to KeyBoardStateListener from openKeyboard and hideKeyboardLayout.
     */
    public static final int KEYBOARD_SHOW = 1;
    public static final int KEYBOARD_HIDE = 2;

    /**
     * Parent that into() attaches the keyboard layout to; attachKeyboardLayout calls getChildCount
     * on it, so it must be non-null by then.
     */
    public ViewGroup rootView;
    public ViewGroup.LayoutParams rootLayoutParams;
    /**
     * Chooses which key categories setupKeyboard remaps from randomized tables; NONE skips
     * remapping entirely.
     */
    public KBRandomType randomType = KBRandomType.NONE;

    /**
     * attachKeyboardLayout assigns the same inflated view to both fields, so hiding either hides
     * the whole keyboard.
     */
    public View keyboardRoot; // 安全键盘系统栏视图
    public View keyboardLayout; // 安全键盘内容视图
    public TextView randomSortTextView; // 乱序切换按钮


    /**
     * Both lists are keyed by field and kept index-aligned with its text: entry i holds the
     * ciphertext (or plain character) of the character at position i, so inserts and deletes must
     * touch both.
     */
    public HashMap<View, List<String>> encryptedValues = new HashMap<>();
    public HashMap<View, List<String>> plainValues = new HashMap<>();
    /**
     * One KeywordWatcher per field, so addTextWatcher never adds a second watcher to the same
     * field.
     */
    public HashMap<View, TextWatcher> textWatchers = new HashMap<>();
    /**
     * Per-field 16-character random string created by getFirstKey; getEncryptPassword appends it,
     * so it must stay unchanged while the field is edited.
     */
    public HashMap<View, String> randomValues = new HashMap<>();//随机数
    /**
     * key1Map holds the key used for the field's latest encryption and key2Map that encryption's
     * result; getKey combines the two to key the next character.
     */
    public HashMap<View, String> key1Map = new HashMap<>();//上次加密密钥1
    public HashMap<View, String> key2Map = new HashMap<>();//上次加密结果

    /**
     * Told true when the keyboard opens and false when it hides.
     */
    public RandomSortListener keyboardVisibilityListener;

    /**
     * Target of all key events; hideKeyboardLayout sets it to null, and key events arriving while
     * it is null are dropped.
     */
    public EditText currentEditText; // 安全键盘当前的输入框
    /**
     * Created by into(); while it is null, insertText types the real character and records nothing
     * in the per-field lists.
     */
    public SecurityStrategy securityStrategy;

    /**
     * Called with -3 for the cancel key, or with the keyboard view's right type (4 or 5) for the
     * done key.
     */
    public InputOverListener inputOverListener;
    public Typeface typeface = null;

    public interface InputOverListener {
        public void onInputOver(int id, EditText editText);
    }

    /**
     * 系统键盘被隐藏时，用于延迟打开安全键盘
     */
    public Handler handler;

    public String keyLogPrefix = "Key->";

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException; unlike
     * the other constructors, no layout is attached here and into() does that later.
     */
    public KeyboardUtil(Context ctx) {
        this.context = ctx;
        activity = (Activity) ctx;

        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;

        // Typeface.createFromAsset throws when the asset is absent, so the font file must ship in
        // the app's assets.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PingFang_SC_Regular.ttf");
    }

    public KeyboardUtil(Context ctx, ViewGroup view) {
        this(ctx, view, null);
    }

    /**
     * Attaches a layout right away; a later into() call attaches another one to rootView and
     * points keyboardLayout at that newer view.
     */
    public KeyboardUtil(Context ctx, ViewGroup view,
                        ViewGroup.LayoutParams layoutParams) {
        this.context = ctx;
        activity = (Activity) ctx;

        int screenWidth = ctx.getResources().getDisplayMetrics().widthPixels;

        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/PingFang_SC_Regular.ttf");

        this.attachKeyboardLayout(view, layoutParams);
    }

    /**
     * The listener is stored after the layout is attached, so it only hears about later open and
     * hide events.
     */
    public KeyboardUtil(Context ctx, ViewGroup view,
                        ViewGroup.LayoutParams layoutParams,
                        RandomSortListener listener) {
        this(ctx, view, layoutParams);
        this.keyboardVisibilityListener = listener;
    }

    /**
     * 动态添加开关布局
     *
     */
    public final void attachKeyboardLayout(ViewGroup view,
                                      ViewGroup.LayoutParams layoutParams) {
        // Inflated without a parent, so the view has no layout params until initLayoutHeight gives
        // it some.
        keyboardLayout = LayoutInflater.from(context).inflate(R.layout.skb_input, null);
        keyboardLayout.setVisibility(View.GONE);

        // Sizing and binding the tip and done views must happen before addView, so the parent
        // receives the computed height.
        initLayoutHeight((LinearLayout) keyboardLayout);

        keyboardRoot = keyboardLayout;
        int childCount = view.getChildCount();
        randomSortTextView = keyboardRoot
                .findViewById(R.id.keyboard_view_random_sort);

        // The sort toggle is made visible only when all categories are randomized and
        // switchVisible is VISIBLE; otherwise it keeps the visibility from the layout XML.
        if (getKeyRandom() == KBRandomType.ALL) {
            if (switchVisible == View.VISIBLE) {
                randomSortTextView.setVisibility(switchVisible);
            }
        }

        // The tag records the persisted sort state while the label offers the opposite one, e.g.
        // when random sort is on, the tag is "randomSort" and the text offers the normal order.
        if (KeyboardConfig.isRandomSort(activity)) {
            randomSortTextView.setTag("randomSort");
            randomSortTextView.setText(R.string.skb_normal_sort);
        } else {
            randomSortTextView.setTag("normalSort");
            randomSortTextView.setText(R.string.skb_random_sort);
        }

        randomSortTextView.setOnClickListener(new SortClickListener(this));

        // 判断添加
        if (layoutParams == null) {// 自动添加布局
            // addView converts the params from initLayoutHeight into the parent's own type, so the
            // cast below succeeds and the computed height survives; only FrameLayout and
            // RelativeLayout parents get bottom pinning.
            view.addView(keyboardLayout);
            if (view instanceof FrameLayout) {
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) keyboardLayout.getLayoutParams();
                fl.gravity = Gravity.BOTTOM;
                keyboardLayout.setLayoutParams(fl);
            } else if (view instanceof RelativeLayout) {
                android.widget.RelativeLayout.LayoutParams fl = (RelativeLayout.LayoutParams) keyboardLayout.getLayoutParams();
                fl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                keyboardLayout.setLayoutParams(fl);
            }

        } else {
            // The caller's params replace those set by initLayoutHeight, so the screen-based
            // height is not applied in this branch.
            view.addView(keyboardLayout, layoutParams);
        }

        if (keyboardLayout != null && keyboardLayout.getVisibility() == View.VISIBLE) {

        }
    }

    /**
     * 设置根布局，用于自动添加切换布局
     *
     * @param parent
     * @return
     */
    public KeyboardUtil setRootView(ViewGroup parent) {
        // Must run before into(), which passes rootView to attachKeyboardLayout.
        rootView = parent;
        return this;
    }

    public KeyboardUtil setRootView(ViewGroup parent,
                                    ViewGroup.LayoutParams layoutParams) {
        rootView = parent;
        rootLayoutParams = layoutParams;
        return this;
    }

    /**
     * Before any layout is inflated tipsTextView is null, so the text is only stored and applied
     * later by initLayoutHeight; a null tip leaves the shown text unchanged.
     */
    public KeyboardUtil setKeyboardTip(String keyboardTip) {
        this.keyboardTip = keyboardTip;
        if (tipsTextView != null&&keyboardTip!=null) {
            tipsTextView.setTypeface(typeface);
            tipsTextView.setText(this.keyboardTip);
        }
        return this;
    }

    public String getKeyboardTip() {
        return keyboardTip;
    }

    /**
     * Only records the type: touch listeners created by into() copy the value at that time, while
     * the focus listener in into(EditText...) reads the field again each time focus arrives.
     */
    public KeyboardUtil setInputType(KBInputType inputType) {
        pendingInputType=inputType;
        return this;
    }

    public KeyboardUtil setSwitchVisable(int variable) {
        switchVisible = variable;
        return this;
    }

    /**
     * Any type other than NONE also persists random sort as on; setKeyRandomType changes only the
     * field.
     */
    public KeyboardUtil setRandomType(KBRandomType randomType) {
        this.randomType = randomType;
        if (randomType != KBRandomType.NONE) {
            KeyboardConfig.setRandomSort(context, true);
        }
        return this;
    }

    public KBRandomType getKeyRandom() {
        return randomType;
    }

    public boolean getKeyboardState() {
        return isShow;
    }

    /**
     * Sizes the panel from screen height, e.g. a 2000 px screen gives a 720 px keyboard (0.36) and
     * a 138 px top bar (0.069), and binds the tip text and done button.
     */
    public void initLayoutHeight(LinearLayout layout) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        RelativeLayout relativeLayout = layout.findViewById(R.id.keyboard_view_top_rl);
        tipsTextView = layout.findViewById(R.id.keyboard_tips_tv);
        // Instance tip wins over the global one; when both are empty, the layout's own text stays.
        if (!TextUtils.isEmpty(this.keyboardTip))
           tipsTextView.setText(this.keyboardTip);
        else if (!TextUtils.isEmpty(globalKeyboardTip))
            tipsTextView.setText(globalKeyboardTip);

        TextView doneTextView = layout.findViewById(R.id.keyboard_view_finish);
        doneTextView.setTypeface(typeface);

        doneTextView.setOnClickListener(new HideKeyboardClickListener());

        // Params are null for a view inflated without a parent, so full-width params with the
        // computed height are created; otherwise only the height is changed.
        if (layoutParams == null) {
            int height = (int) (KeyboardConfig.getScreenHeight(activity) * 0.36f);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layout.setLayoutParams(params);
        } else {
            int height = (int) (KeyboardConfig.getScreenHeight(activity) * 0.36f);
            layoutParams.height = height;
        }

        android.widget.LinearLayout.LayoutParams rllParams = (LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
        if (rllParams == null) {
            int top_height = (int) (KeyboardConfig.getScreenHeight(activity) * 0.069f);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top_height);
            relativeLayout.setLayoutParams(params);
        } else {
            int top_height = (int) (KeyboardConfig.getScreenHeight(activity) * 0.069f);
            rllParams.height = top_height;
        }
    }

    /**
     * 解析并校验密钥表，拆分出第一、第二密钥字节
     */
    public void initKey(String base64Key) {
        // Without a strategy the key bytes stay unset, and getFirstKey then reads empty strings.
        if (getSecurityStrategy() == null) {
            return;
        }
        // The decoded seed is laid out as [second key | 32-byte first key | 32-byte MD5 text] and
        // must be at least 64 bytes long for the copies below.
        byte[] deSecurityKey = getSecurityStrategy().securityBase64Decode(base64Key.getBytes());
        if (deSecurityKey == null) {
            return;
        }
        // 不解密，直接取后32位验签名
        byte[] md5sumByte = new byte[32];
        System.arraycopy(deSecurityKey, deSecurityKey.length - 32, md5sumByte, 0, 32);

        byte[] contentByte = new byte[deSecurityKey.length - 32];
        System.arraycopy(deSecurityKey, 0, contentByte, 0, deSecurityKey.length - 32);
        byte[] contentMD5ByteVerification = getSecurityStrategy().MD5(contentByte);
        // The stored MD5 and the digest of the content are compared as text ignoring case; on
        // mismatch the method returns and leaves the previous key bytes, null on the first call.
        if (!new String(md5sumByte).toLowerCase().equals(new String(contentMD5ByteVerification).toLowerCase())) {
            return;
        }
        // The last 32 bytes of the verified content are the first key; the bytes before them form
        // the second key.
        firstKeyBytes = new byte[32];
        System.arraycopy(contentByte, contentByte.length - 32, firstKeyBytes, 0, 32);

        byte[] secondKey = new byte[contentByte.length - 32];
        System.arraycopy(contentByte, 0, secondKey, 0, contentByte.length - 32);


        // The first two characters of the first key are read as two hex digits giving how many
        // leading bytes of the second key to drop, e.g. "1A" gives 1*16+10 = 26, so secondKeyBytes
        // starts at byte 26.
        char b0 = (char) firstKeyBytes[0];
        char b1 = (char) firstKeyBytes[1];
        String rand = "0123456789ABCDEF";
        int num = (byte) rand.indexOf(Character.toUpperCase(b0)) * 16 + (byte) rand.indexOf(Character.toUpperCase(b1));

        byte[] secondKeyByte1 = new byte[num];
        System.arraycopy(secondKey, 0, secondKeyByte1, 0, num);
        secondKeyBytes = new byte[secondKey.length - num];
        System.arraycopy(secondKey, num, secondKeyBytes, 0, secondKey.length - num);
    }

    public byte[] firstKeyBytes;
    public byte[] secondKeyBytes;

    /**
     * 从第一个字节开始取
     *
     * @return
     */
    public String getKey(View view) {

        String realKey1 = getKey1(view) != null ? getKey1(view).substring(0, 8) : "";
        String realKey2 = getKey2(view) != null ? getKey2(view).substring(0, 8) : "";

        return realKey1.concat(realKey2);
    }

    /**
     * 获取第一个密钥（蹦出来的随机串）
     *
     * @return
     */
    public String getFirstKey(View view) {
        String keyPrt = bytesToString(firstKeyBytes).substring(2, 10);
        String keyCPos1 = keyPrt.substring(0, 2);
        String keyCLen1 = keyPrt.substring(2, 4);
        String keyCPos2 = keyPrt.substring(4, 6);
        String keyCLen2 = keyPrt.substring(6, 8);


        int keyCStart1 = Integer.parseInt(keyCPos1, 16) - 1;
        int keyCEnd1 = Integer.parseInt(keyCLen1, 16);


        int keyCStart2 = Integer.parseInt(keyCPos2, 16) - 1;
        int keyCEnd2 = Integer.parseInt(keyCLen2, 16);

        // Example: fields "03080105" give start 2 and end 8, i.e. six characters of the second
        // key, then start 0 and end 5, i.e. five characters of the random string, an 11-character
        // key.
        String realKey = bytesToString(secondKeyBytes).substring(keyCStart1, keyCEnd1);


        // The random string is made once per field and reused, because getEncryptPassword later
        // appends the same value.
        String random = getRandom(view);

        if (TextUtils.isEmpty(random)) {
            random = getRandom(16);
            setRandom(view, random);
        }

        realKey = realKey + random.substring(keyCStart2, keyCEnd2);
        return realKey;
    }

    public void setKey1(View view, String str) {
        key1Map.put(view, str);
    }

    public void setKey2(View view, String str) {
        key2Map.put(view, str);
    }

    /**
     * Returns null for a field that has no encryption yet, which getKey turns into an empty half.
     */
    public String getKey1(View view) {
        if (key1Map.containsKey(view)) {
            return key1Map.get(view);
        }
        return null;
    }

    public String getKey2(View view) {
        if (key2Map.containsKey(view)) {
            return key2Map.get(view);
        }
        return null;
    }

    public void setRandom(View view, String str) {
        randomValues.put(view, str);
    }

    public String getRandom(View view) {
        if (randomValues.containsKey(view)) {
            return randomValues.get(view);
        }
        return null;
    }

    /**
     * bytes转换成string
     *
     * @param bytes
     * @return
     */
    public final String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder stringBuffer = new StringBuilder();
        for (byte aByte : bytes) {
            stringBuffer.append((char) aByte);
        }
        return stringBuffer.toString();
    }

    /**
     * 绑定安全键盘视图事件
     *
     */
    public final void bindKeyboardView(int id) {
        activity = (Activity) context;
        keyboardView = keyboardRoot.findViewById(id);
        keyboardView.setEnabled(true);
        keyboardView.setOnKeyboardActionListener(keyActionListener);

        // Consuming ACTION_MOVE keeps drag gestures from reaching the keyboard view, while down
        // and up still go through to trigger keys.
        keyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置键盘的样式
     *
     * @param nowKeyboard
     */
    public final void applyKeyboard(Keyboard nowKeyboard) {
        // Also updates the static keyboard field returned by getKeyBoardType.
        keyboard = nowKeyboard;
        keyboardView.setKeyboard(keyboard);
    }

    /**
     * 实例化安全键盘点击事件，我们自己定义其响应规则
     */
    public KeyboardView.OnKeyboardActionListener keyActionListener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        // Multi-character key text is inserted and encrypted as one entry, so it occupies a single
        // slot in the per-field lists.
        @Override
        public void onText(CharSequence text) {
            if (currentEditText == null) {
                return;
            }
            // Creates the watcher and the value lists before insertText reads them; without the
            // lists nothing would be recorded.
            addTextWatcher(currentEditText);
            insertText(text, currentEditText);
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        /**
         * 键盘点击事件
         */
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (currentEditText == null) {
                return;
            }
            addTextWatcher(currentEditText);

            // The cursor position decides which list entry a delete removes or where a new entry
            // goes.
            Editable editable = currentEditText.getText();
            int start = currentEditText.getSelectionStart();
            // -3 is Keyboard.KEYCODE_CANCEL; the field is saved first because hideKeyboardLayout
            // clears currentEditText before the callback runs.
            if (primaryCode == -3) {
                EditText editedText = currentEditText;
                hideKeyboardLayout();
                if (inputOverListener != null) {
                    inputOverListener.onInputOver(primaryCode, editedText);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {// 回退
                // Removing the entry at start-1 from both lists keeps them aligned with the
                // character removed by the delete below.
                if ((editable != null) && (editable.length() > 0)) {
                    if (start > 0) {
                        if (getSecurityStrategy() != null) {
                            if (start - 1 >= 0) {
                                List<String> encryptedValue = encryptedValues.get(currentEditText);
                                List<String> plainValue = plainValues.get(currentEditText);
                                if (encryptedValue != null && plainValue != null) {
                                    if (start - 1 >= 0 && start - 1 < encryptedValue.size())
                                        encryptedValue.remove(start - 1);
                                    if (start - 1 >= 0 && start - 1 < plainValue.size())
                                        plainValue.remove(start - 1);
                                    // The ciphertext now left of the cursor becomes the previous
                                    // result for the next key, e.g. with the cursor at 3, entry 2
                                    // is removed and key2 becomes entry 1; deleting the first
                                    // character leaves key2 as it was.
                                    if (start - 1 >= 1 && start - 1 - 1 < encryptedValue.size()) {
                                        // 取前一个字符密文作为下一次加密的上次加密结果
                                        setKey2(currentEditText, encryptedValue.get(start - 1 - 1));
                                    }
                                }
                            }
                        }
                        // Runs with or without a strategy, so the visible text always loses one
                        // character.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {// 大小写切换
                // Flips case on abcKeyboard, and setting it again makes the view redraw the
                // changed labels.
                changeKey();
                keyboardView.setKeyboard(abcKeyboard);
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {// 完成
                // Right type 4 hides the keyboard and then reports; right type 5 reports while the
                // keyboard stays open.
                if (keyboardView.getRightType() == 4) {
                    EditText editedText = currentEditText;
                    hideKeyboardLayout();
                    if (inputOverListener != null) {
                        inputOverListener.onInputOver(keyboardView.getRightType(), editedText);
                    }
                } else if (keyboardView.getRightType() == 5) {
                    if (inputOverListener != null) {
                        inputOverListener.onInputOver(keyboardView.getRightType(), currentEditText);
                    }
                }
            } else if (primaryCode == 0) {
                // 空
            } else if (primaryCode == 123123) {
                // These codes rebuild the keyboard from XML in another layout, so shift state
                // resets to lowercase.
                isupper = false;
                showKeyBoardLayout(currentEditText, KBInputType.INPUTTYPE_NUM_ABC);
            } else if (primaryCode == 456456) {
                isupper = false;
                showKeyBoardLayout(currentEditText, KBInputType.INPUTTYPE_ABC);
            } else if (primaryCode == 741741) {
                isupper = false;
                showKeyBoardLayout(currentEditText, KBInputType.INPUTTYPE_ABC);
            } else if (primaryCode == 789789) {
                isupper = false;
                showKeyBoardLayout(currentEditText, KBInputType.INPUTTYPE_SYMBOL);
            } else {
                // Any other code is typed as the single character with that code.
                insertText(Character.toString((char) primaryCode), currentEditText);
            }
        }

    };

    /**
     * Returns 0 when the field has no LengthFilter, which callers treat as unlimited; if several
     * are present the last one wins, and a reflection failure is logged and leaves the value found
     * so far.
     */
    public final int getMaxLength(EditText editText) {
        int mInputLimit = 0;
        //getFilters 获取输入框的过滤器，LengthFilter 用于对输入文字长度的限制，
        //里面的 mMax 成员变量，是我们要拿到的阈值。
        InputFilter[] filters;
        try {
            filters = editText.getFilters();
            for (InputFilter filter : filters) {
                if (filter instanceof InputFilter.LengthFilter) {
                    // getMax exists only from API 21; older systems read the private mMax field by
                    // reflection.
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        mInputLimit = ((InputFilter.LengthFilter) filter).getMax();
                    } else {
                        //Android API 21 系统新增方法 getMax()，我们直接调用，然后早期系统通过反射
                        Field field = InputFilter.LengthFilter.class.getDeclaredField("mMax");
                        field.setAccessible(true);
                        mInputLimit = (Integer) field.get(filter);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mInputLimit;
    }

    /**
     * 实际插入文字
     *
     */

    private void insertText(CharSequence text, EditText editText) {
        // A full field ignores the key; a limit of 0 or less never blocks input.
        int nowMaxLength = getMaxLength(editText);
        if (nowMaxLength <= 0 || editText.getEditableText().length() < nowMaxLength) {
            // Text is inserted at the selection start of the current field, which is the field
            // passed in for every call in this class.
            int index = currentEditText.getSelectionStart();
            int end = currentEditText.getSelectionEnd();
            Editable editable = editText.getEditableText();
            String realInputContent = text.toString();
            if (getSecurityStrategy() != null) {
                final List<String> encryptedValue = encryptedValues.get(currentEditText);
                List<String> plainValue = plainValues.get(currentEditText);
                String encryptedString = null;

                // Without a seed the ciphertext stays null, yet the plain character is still
                // recorded and masked.
                if (getSecurityStrategy().getSeed() != null) {
                    String realKey = null;
                    // A character typed at position 0 starts a new chain with getFirstKey; any
                    // other position chains from the field's most recent key and ciphertext.
                    if (index == 0) {
                        // 第一个字符需要新的密钥
                        realKey = getFirstKey(currentEditText);
                    } else {
                        realKey = getKey(currentEditText);
                    }


                    encryptedString = getSecurityStrategy().encrypt(realKey, realInputContent);

                    // Storing this key and ciphertext makes them the source for the next
                    // character's key.
                    setKey1(currentEditText, realKey);
                    setKey2(currentEditText, encryptedString);
                }

                // Inserting at the cursor index keeps both lists aligned with the field's text.
                if (encryptedValue != null && plainValue != null) {
                    if (index >= 0 && index <= plainValue.size())
                        plainValue.add(index, realInputContent);
                    if (index >= 0 && index <= encryptedValue.size())
                        encryptedValue.add(index, encryptedString);
                }

                // The field displays "*" and the real character lives only in the lists.
                realInputContent = "*";
            }
            editable.insert(index, realInputContent);
        }
    }

    public SecurityStrategy getSecurityStrategy() {
        return securityStrategy;
    }

    /**
     * Each character is a lowercase letter (97 is 'a') or a digit with equal chance, e.g. length
     * 16 could give "a3k09zq1m4b7c2x8".
     */
    public String getRandom(int length) {
        String resultStr = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            String charOrNum = "";
            int random1 = random.nextInt(2);
            if (random1 % 2 == 0) {
                charOrNum = "char";
            } else {
                charOrNum = "num";
            }
            if ("char".equalsIgnoreCase(charOrNum)) {
                // 小写字母
                resultStr += (char) (random.nextInt(26) + 97);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                // 数字
                resultStr += String.valueOf(random.nextInt(10));
            }
        }

        return resultStr;
    }

    /**
     * 显示键盘(先判断是否可以显示)
     */
    public void showKeyBoardLayout(EditText ed, KBInputType type) {
        // Reopening the same field with the same type while shown does nothing, so repeated
        // touches don't rebuild the keys.
        if (ed.equals(currentEditText) && getKeyboardState() && inputType == type) {
            return;
        }

        // Set before setupKeyboard runs, which reads it to pick the layout.
        inputType = type;

        if (keyboardLayout != null && keyboardLayout.getVisibility() != View.VISIBLE) {
        }

        // When the system input method was actually hidden, opening waits 400 ms so the two
        // keyboards don't appear at once; otherwise it opens right away.
        boolean is_hide = setKeyBoardCursorNew(ed);
        if (is_hide) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    openKeyboard(ed);
                }
            }, 400);

        } else {
            openKeyboard(ed);
        }
    }

    /**
     * 隐藏安全键盘视图
     */
    public void hideKeyboardLayout() {
        // Does nothing when not shown; listeners are notified while currentEditText still names
        // the field, and it is cleared last.
        if (getKeyboardState()) {
            if (keyboardLayout != null) {
                keyboardLayout.setVisibility(View.GONE);
            }
            if (stateChangeListener != null) {
                stateChangeListener.KeyBoardStateChange(KEYBOARD_HIDE, currentEditText);
            }
            isShow = false;
            isShow = false;
            if (!(keyboardView == null)) {
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.setVisibility(View.INVISIBLE);
                }
            }
            if (keyboardRoot != null) {
                keyboardRoot.setVisibility(View.GONE);
            }

            if (keyboardVisibilityListener != null) {
                keyboardVisibilityListener.onRandomSortChanged(false);
            }
            currentEditText = null;
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // setupKeyboard rebinds keyboardView and rebuilds the keys each time, so any earlier
        // remapping or shift state is replaced.
        if (keyboardView != null) {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        setupKeyboard();
        isShow = true;
        keyboardView.setVisibility(View.VISIBLE);
    }

    /**
     * 更换安全键盘布局样式<br>
     * 1、初始化安全键盘实例<br>
     * 2、设置安全键盘到安全键盘视图<br>
     * 3、生成随机密钥对象<br>
     * 4、设置密钥表到安全键盘视图<br>
     */
    public final void setupKeyboard() {
        // 键盘选择
        if (inputType == KBInputType.INPUTTYPE_NUM) {
            // Each branch binds the view for its layout family and builds a fresh Keyboard from
            // XML, so key codes start unmapped before the remapping below.
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols);
            applyKeyboard(numKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_NUM_FINISH) {//完成
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_finish);
            applyKeyboard(numKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_NUM_POINT) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_point);
            applyKeyboard(numKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_NUM_X) {//.x
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_x);
            applyKeyboard(numKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_NUM_NEXT) {//.just next
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_next);
            applyKeyboard(numKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_ABC) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            abcKeyboard = new Keyboard(context, R.xml.symbols_abc);
            applyKeyboard(abcKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_SYMBOL) {
            bindKeyboardView(R.id.keyboard_view_abc_sym);
            keyboardView.setPreviewEnabled(true);
            symbolKeyboard = new Keyboard(context, R.xml.symbols_symbol);
            applyKeyboard(symbolKeyboard);
        } else if (inputType == KBInputType.INPUTTYPE_NUM_ABC) {
            bindKeyboardView(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            numKeyboard = new Keyboard(context, R.xml.symbols_num_abc);
            applyKeyboard(numKeyboard);
        }

        // Remapping runs only for a random type other than NONE; the table cache is built once per
        // field and reused, so a field keeps the same arrangement on every open.
        if (KBRandomType.NONE != randomType && keyboardView != null && keyboardView.getKeyboard() != null) {
            PairTableCache tableCache = randomMappings.get(currentEditText);

            if (tableCache == null) {
                tableCache = new PairTableCache();

                Hashtable<String, StringPair> emptyStrParir = new Hashtable<>();
                Hashtable<String, StringPair> emptySymbolParir = new Hashtable<>();
                Hashtable<String, StringPair> emptyIntParir = new Hashtable<>();

                // Randomized tables are loaded only for the categories the random type names; the
                // others are empty, so with random sort on, keys of an unnamed category keep their
                // XML values.
                Hashtable<String, StringPair> table1 = randomType == KBRandomType.ABC
                        || randomType == KBRandomType.ABCNUMBER
                        || randomType == KBRandomType.ABCSYMBOL
                        || randomType == KBRandomType.ALL
                        ? KeyboardConfig.loadAbcKeys(activity, true) : emptyStrParir;
                Hashtable<String, StringPair> table2 = randomType == KBRandomType.SYMBOL
                        || randomType == KBRandomType.ABCSYMBOL
                        || randomType == KBRandomType.ALL
                        ? KeyboardConfig.loadSymbolKeys(activity, true) : emptySymbolParir;
                Hashtable<String, StringPair> table3 = randomType == KBRandomType.NUMBER
                        || randomType == KBRandomType.ABCNUMBER
                        || randomType == KBRandomType.ALL
                        ? KeyboardConfig.loadNumberKeys(activity, true) : emptyIntParir;

                // Tables 4 to 6 are the non-random mappings used when the persisted sort flag is
                // off.
                tableCache.table4 = KeyboardConfig.loadAbcKeys(activity, false);

                tableCache.table1 = table1;
                tableCache.table5 = KeyboardConfig.loadSymbolKeys(activity, false);

                tableCache.table2 = table2;
                tableCache.table6 = KeyboardConfig.loadNumberKeys(activity, false);

                tableCache.table3 = table3;
                randomMappings.put(currentEditText, tableCache);
            }

            // Keys with text are looked up in the symbol tables; keys with codes try the number
            // table and then the letter table; the pair's first value replaces the text or code,
            // and its second value becomes the label.
            for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
                StringPair stringPair = null;
                if(key.text!=null){
                    stringPair =
                            KeyboardConfig.isRandomSort(context)
                                    ? tableCache.table2.get(key.text)
                                    : tableCache.table5.get(key.text);
                    if (stringPair == null) continue;
                    key.text = stringPair.first;
                }else{
                    if (key.codes == null || key.codes.length == 0) continue;
                    String strCode = String.valueOf(key.codes[0]);
                    stringPair =
                            KeyboardConfig.isRandomSort(context)
                                    ? tableCache.table3.get(strCode)
                                    : tableCache.table6.get(strCode);
                    if (stringPair == null) {
                        stringPair =
                                KeyboardConfig.isRandomSort(context)
                                        ? tableCache.table1.get(strCode)
                                        : tableCache.table4.get(strCode);
                    }
                    if (stringPair == null) continue;
                    // The first value of a pair for a code key must be a numeric string, since it
                    // is parsed into the key code.
                    key.codes[0] = Integer.valueOf(stringPair.first);
                }

                key.label = stringPair.second;
            }
        }
        keyboardView.setPreviewEnabled(false);
    }

    /**
     * 大小写切换
     */
    private void changeKey() {
        // Letter codes move by 32, the ASCII distance between cases, e.g. 'a' 97 becomes 'A' 65;
        // keys without a label are skipped.
        List<Keyboard.Key> keylist = abcKeyboard.getKeys();

        if (isupper) {// 大写切换小写
            isupper = false;
            for (Keyboard.Key key : keylist) {
                if (key.label != null) {
                    if (isWord(key.label.toString())) {
                        key.label = key.label.toString().toLowerCase();
                        key.codes[0] = key.codes[0] + 32;
                    }
                }
            }
        } else {// 小写切换大写
            isupper = true;
            for (Keyboard.Key key : keylist) {
                if (key.label != null) {
                    if (isWord(key.label.toString())) {
                        key.label = key.label.toString().toUpperCase();
                        key.codes[0] = key.codes[0] - 32;
                    }
                }
            }
        }
    }

    /**
     * 判断是否是字母
     *
     */
    private boolean isWord(String str) {
        // indexOf matches any substring of the alphabet, so "ab" counts as a letter and so does an
        // empty label, since indexOf("") is 0.
        String wordstr = "abcdefghijklmnopqrstuvwxyz";

        if (wordstr.indexOf(str.toLowerCase()) > -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重新设置
     *
     */
    public KeyboardUtil into(EditText... editTexts) {
        // Each call creates a new strategy and re-reads the seed, so the key bytes come from the
        // latest strategy.
        securityStrategy = new WordSecurity(activity);
        if (getSecurityStrategy().getSeed() != null) {
            initKey(getSecurityStrategy().getSeed());
        }
        for (EditText editText : editTexts) {
            // The touch listener keeps the type as it is now, while the focus listener reads
            // pendingInputType again when focus arrives.
            editText.setOnTouchListener(new KeyboardTouchListener(KeyboardUtil.this,pendingInputType));
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboardLayout();
                    } else {
                        showKeyBoardLayout((EditText) v, pendingInputType);
                    }
                }
            });
        }

        // Attaching last means the layout is inflated only after listeners are bound; rootView
        // must already be set.
        attachKeyboardLayout(rootView, rootLayoutParams);
        return this;
    }

    /**
     * Binds only a touch listener, so losing focus does not hide the keyboard for this field.
     */
    public KeyboardUtil into(EditText editText){
        securityStrategy = new WordSecurity(activity);
        if (getSecurityStrategy().getSeed() != null) {
            initKey(getSecurityStrategy().getSeed());
        }

        editText.setOnTouchListener(new KeyboardTouchListener(KeyboardUtil.this,pendingInputType));

        attachKeyboardLayout(rootView, rootLayoutParams);
        return this;
    }
    /**
     * 重新设置
     *
     */
    public KeyboardUtil into(ETInputTypeBean... editTextInputs) {
        securityStrategy = new WordSecurity(activity);
        if (getSecurityStrategy().getSeed() != null) {
            initKey(getSecurityStrategy().getSeed());
        }
        // Each field carries its own input type, used by both its touch and its focus listener.
        for (ETInputTypeBean bean : editTextInputs) {
            bean.getEditText().setOnTouchListener(new KeyboardTouchListener(KeyboardUtil.this,bean.getKbInputType()));
            bean.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    if (!hasFocus) {
                        hideKeyboardLayout();
                    } else {
                        showKeyBoardLayout((EditText) v, bean.getKbInputType());
                    }
                }
            });
        }

        attachKeyboardLayout(rootView, rootLayoutParams);
        return this;
    }

    /**
     * 将普通输入框转变到安全键盘输入框
     * 注意默认按此类型初始化.得适配安全软键盘EditText标准属性
     *
     * @param editText
     */
    public KeyboardUtil setEditTextTouchListener(EditText editText, KBInputType inputType) {
        // Up to API 10 the field takes no input type; later versions hide the soft input for the
        // whole window and turn off showing it on focus by reflection, logging any failure.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Activity activity = (Activity) editText.getContext();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only binds the touch listener; strategy setup and layout attachment still need into().
        editText.setOnTouchListener(new KeyboardTouchListener(KeyboardUtil.this,inputType));
        return this;
    }

    /**
     * 设置其他普通输入框，触摸这些输入框时隐藏安全键盘
     *
     */
    public KeyboardUtil setOtherEdittext(EditText... editTexts) {
        // These fields use the system keyboard; touching one hides the secure keyboard.
        for (EditText editText : editTexts) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // currentEditText is pointed at the touched field so the hide callback reports
                    // it; hiding again after 300 ms covers the paste menu or system keyboard
                    // appearing after the first hide.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 隐藏文本长按，粘贴键盘出现后，隐藏安全键盘
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideKeyboardLayout();
                            }
                        }, 300);
                        currentEditText = (EditText) v;
                        hideKeyboardLayout();
                    }
                    // Returning false lets the field keep its normal touch handling, so the system
                    // keyboard and text selection still work.
                    return false;
                }
            });
        }
        return this;
    }

    public EditText getEd() {
        return currentEditText;
    }

    /**
     * 打开键盘
     *
     */
    public final void openKeyboard(EditText ed) {
        // The field is set before showKeyboard so the remapping cache in setupKeyboard is looked
        // up for this field.
        currentEditText = ed;
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.VISIBLE);

        }
        showKeyboard();// 显示安全键盘布局

        if (keyboardVisibilityListener != null) {
            keyboardVisibilityListener.onRandomSortChanged(true);
        }

        if (stateChangeListener != null) {
            stateChangeListener.KeyBoardStateChange(KeyboardUtil.KEYBOARD_SHOW, ed);
        }
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSystemKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the keyboard layout's window token, so a layout must be attached before this is
        // called.
        imm.hideSoftInputFromWindow(keyboardLayout.getWindowToken(), 0);
    }

    /**
     * 隐藏所有键盘
     */
    public void hideAllKeyBoard() {
        hideSystemKeyBoard();
        hideKeyboardLayout();
    }

    /**
     * 点击完成时收起键盘的点击事件类
     */
    public class HideKeyboardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            // Same path as the cancel key, but without notifying inputOverListener.
            hideKeyboardLayout();
        }
    }

    /**
     * 设置输入完成的回调函数
     */
    public void setInputOverListener(InputOverListener inputOverListener) {
        this.inputOverListener = inputOverListener;
    }

    /**
     * 设置键盘状态切换的回调函数
     */
    public void setKeyBoardStateChangeListener(KeyBoardStateListener keyBoardStateListener) {
        this.stateChangeListener = keyBoardStateListener;
    }

    /**
     * Unlike setRandomType, this leaves the persisted random-sort flag untouched.
     */
    public void setKeyRandomType(KBRandomType keyRandomType) {
        this.randomType = keyRandomType;
    }

    public KBInputType getInputType() {
        return inputType;
    }

    public KeyBoardStateListener stateChangeListener;

    public interface KeyBoardStateListener {
        public void KeyBoardStateChange(int state, EditText editText);
    }

    /**
     * Per-field key mapping cache filled in setupKeyboard; entries are only ever added, so a field
     * keeps its first arrangement for the life of this instance.
     */
    public HashMap<View, PairTableCache> randomMappings = new HashMap<>();

    /**
     * Also makes the field the current target; returns true only when an active input method
     * reported that it hid its keyboard.
     */
    public boolean setKeyBoardCursorNew(EditText editText) {
        currentEditText = editText;

        boolean is_hide = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {//隐藏键盘
            if (imm.hideSoftInputFromWindow(editText.getWindowToken(), 0)) {
                is_hide = true;
            }
        }
        String methodName = null;
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // API 16 and up use setShowSoftInputOnFocus and API 14 to 15 the older method name; below
        // 14, or when the method is missing, the field is set to TYPE_NULL.
        if (currentVersion >= 16) {
            methodName = "setShowSoftInputOnFocus";
        } else if (currentVersion >= 14) {
            // 4.0
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Class<EditText> cls = EditText.class;
            Method setShowSoftInputOnFocus;
            try {
                setShowSoftInputOnFocus = cls.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return is_hide;
    }

    /**
     * Subclasses supply only afterTextChanged; the other two callbacks do nothing.
     */
    public static abstract class EditTextWatcher implements TextWatcher {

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

    /**
     * Works on currentEditText, which is the field every caller passes; it adds a KeywordWatcher
     * once per field and creates empty value lists when they are missing.
     */
    private void addTextWatcher(EditText editText) {
        if (currentEditText != null) {
            TextWatcher textWatcher = textWatchers.get(currentEditText);
            if (textWatcher == null) {
                textWatcher = new KeywordWatcher(KeyboardUtil.this, currentEditText);
                currentEditText.addTextChangedListener(textWatcher);
                textWatchers.put(currentEditText, textWatcher);
            }

            if (encryptedValues.get(currentEditText) == null) {
                encryptedValues.put(currentEditText, new ArrayList<>());
            }
            if (plainValues.get(currentEditText) == null) {
                plainValues.put(currentEditText, new ArrayList<>());
            }
        }
    }

    /**
     * 只输入键盘输入的值,而不获取明文加密后的hash值
     *
     * @param string
     * @param editText
     */
    public void getEncryptPwd(String string, EditText editText) {

        // Replaces both lists with empty ones, so the field's earlier recorded values are
        // discarded; the text already in the field is left as it is.
        encryptedValues.put(editText, new ArrayList<>());
        plainValues.put(editText, new ArrayList<>());
        // 将字符串拆分成单个字符
        String[] stringList = string.split("");

        // On current Java versions, splitting on "" gives one element per character, e.g. "ab"
        // gives "a" and "b", each run through the same path as a typed key.
        for (String inputPwd : stringList) {
            int nowMaxLength = getMaxLength(editText);
            if (nowMaxLength <= 0 || editText.getEditableText().length() < nowMaxLength) {

                int index = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                Editable editable = editText.getEditableText();
                String realInputContent = inputPwd.toString();
                if (getSecurityStrategy() != null) {
                    final List<String> encryptedValue = encryptedValues.get(editText);
                    List<String> plainValue = plainValues.get(editText);
                    String encryptedString = null;

                    if (getSecurityStrategy().getSeed() != null) {
                        String realKey = null;
                        // A new chain starts when no plain value is recorded yet, rather than when
                        // the cursor is at 0 as in insertText.
                        if (plainValue != null && plainValue.size() > 0) {
                            realKey = getKey(editText);
                        } else {
                            realKey = getFirstKey(editText);
                        }

                        encryptedString = getSecurityStrategy().encrypt(realKey, realInputContent);

                        setKey1(editText, realKey);
                        setKey2(editText, encryptedString);
                    }

                    if (encryptedValue != null && plainValue != null) {
                        if (index >= 0 && index <= plainValue.size())
                            plainValue.add(index, realInputContent);
                        if (index >= 0 && index <= encryptedValue.size())
                            encryptedValue.add(index, encryptedString);
                    }

                    realInputContent = "*";
                }
                editable.insert(index, realInputContent);
            }
        }
    }

    public String getEncryptPassword(EditText editText) {
        final List<String> encryptedValue = encryptedValues.get(editText);
        // Null when nothing has been typed or recorded for the field.
        if (encryptedValue == null || encryptedValue.isEmpty()) {
            return null;
        }

        if (getSecurityStrategy() != null && getSecurityStrategy().getSeed() != null) {
            ArrayList<byte[]> params = new ArrayList<>();

            for (int i = 0; i < encryptedValue.size(); i++) {
                // Each stored ciphertext is Base64-decoded to bytes; a seed is present in this
                // branch, so each entry has a ciphertext.
                params.add(getSecurityStrategy().securityBase64Decode(encryptedValue.get(i).getBytes()));
            }
            // Order becomes ciphertexts 2..n, the field's random string, then ciphertext 1; e.g.
            // for c1 c2 c3 the packed bytes are c2 c3 R c1.
            byte[] lastParams = params.get(0);//取出第一个字节流，移到末尾
            params.remove(0);
            params.add(getRandom(editText).getBytes());//最后加入一个随机数
            params.add(lastParams);

            //把加密串，随机数，上次密钥，转换成字节流
            byte[] paramByte = null;
            int paramLen = 0;
            for (byte[] param : params) {
                paramLen += param.length;
            }

            paramByte = new byte[paramLen];
            int start = 0;
            for (byte[] param : params) {
                System.arraycopy(param, 0, paramByte, start, param.length);
                start += param.length;
            }

            //此次加密结果的md5
            byte[] md5sumByte = getSecurityStrategy().MD5(paramByte);

            //加密结果和md5 合并
            byte[] contentByte = new byte[paramLen + md5sumByte.length];
            System.arraycopy(paramByte, 0, contentByte, 0, paramLen);
            System.arraycopy(md5sumByte, 0, contentByte, paramLen, md5sumByte.length);

            byte[] realKeyMd5Byte = getSecurityStrategy().securityBase64Encode(contentByte);

            String realKeyMd5 = new String(realKeyMd5Byte);

            return realKeyMd5;


        } else {
            return null;
        }
    }

    /**
     * 获取输入的明文
     *
     * @return
     */
    public String getPlaintextPassword(EditText editText) {
        // Joins the recorded characters in field order; a field with no list gives "".
        List<String> plainValue = plainValues.get(editText);

        StringBuilder cipher = new StringBuilder();
        if (plainValue != null) {
            for (String pwd : plainValue) {
                cipher.append(pwd);
            }
        }
        return cipher.toString();
    }
}
