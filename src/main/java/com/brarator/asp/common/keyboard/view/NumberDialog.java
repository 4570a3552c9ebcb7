/*
 * Shows a numeric keypad dialog at the bottom of the screen that encrypts each digit as it is
 * typed and reports the result to an InputListener. A SecurityStrategy supplies a seed string,
 * which initKey unpacks into seedBytes and payloadBytes. addInput then encrypts each character
 * with a key chained from the previous one, keeping the ciphertexts in inputKeys and the plain
 * characters in inputTexts. After every key press, onClick hands both lists and the packed value
 * from buildSecureResult to the listener. Per-input key state lives in three maps keyed by the
 * single placeholder keyView, which must exist before any input is added.
 */
package com.brarator.asp.common.keyboard.view;

import app.security.strategy.SecurityStrategy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarator.asp.common.keyboard.R;
import com.brarator.asp.common.keyboard.enums.KBInputType;
import com.brarator.asp.common.keyboard.security.WordSecurity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 描述: 安全数字键盘弹窗，输入数据经信息数据安全策略加密    <br/>
 * <br/>
 */
public class NumberDialog extends Dialog implements View.OnClickListener {


    /**
     * Filled by setTitle, not by initViews.
     */
    public TextView titleView;
    /**
     * 数字键盘-数字0
     */
    public Button digitButton0;
    /**
     * 数字键盘-数字1
     */
    public Button digitButton1;
    /**
     * 数字键盘-数字2
     */
    public Button digitButton2;
    /**
     * 数字键盘-数字3
     */
    public Button digitButton3;
    /**
     * 数字键盘-数字4
     */
    public Button digitButton4;
    /**
     * 数字键盘-数字5
     */
    public Button digitButton5;
    /**
     * 数字键盘-数字6
     */
    public Button digitButton6;
    /**
     * 数字键盘-数字7
     */
    public Button digitButton7;
    /**
     * 数字键盘-数字8
     */
    public Button digitButton8;
    /**
     * 数字键盘-数字9
     */
    public Button digitButton9;
    /**
     * 数字键盘-小数点
     */
    public Button dotButton;
    /**
     * 数字键盘-删除
     */
    public ImageView deleteButton;
    /**
     * Tapping it only dismisses the dialog; the listener is not notified.
     */
    public TextView finishView;
    /**
     * 当前存储的输入数据加密密匙集合
     */
    public List<String> inputKeys = new LinkedList<String>();
    /**
     * 当前存储的输入数据集合
     */
    public List<String> inputTexts = new LinkedList<String>();

    /**
     * Both constructors set this to a WordSecurity; setting it also loads the seed and replays
     * initialText.
     */
    public SecurityStrategy securityStrategy;

    /**
     * The last 32 bytes of the verified seed, read as one char per byte: chars 0-1 are parsed by
     * initKey and chars 2-9 by getFirstKey. Stays null if initKey fails, and then addInput stores
     * null ciphertexts.
     */
    public byte[] seedBytes;
    /**
     * The seed bytes after the skipped prefix and before seedBytes; getFirstKey cuts the first
     * character's key material from it.
     */
    public byte[] payloadBytes;
    /**
     * Read only in initViews, so it must be set before the dialog is first shown.
     */
    public boolean keyNumRandom = false;//数字键盘随机

    /**
     * Holds the 16-character random string from getFirstKey, which buildSecureResult later packs
     * into the result.
     */
    public HashMap<View, String> randomByView = new HashMap<View, String>();
    /**
     * The key used for the latest character, read by getKey for the next one.
     */
    public HashMap<View, String> key1ByView = new HashMap<View, String>();
    /**
     * The ciphertext of the latest character, read by getKey for the next one; delete rewinds it.
     */
    public HashMap<View, String> key2ByView = new HashMap<View, String>();
    /**
     * A bare view used only as the key for the three maps above.
     */
    public View keyView;

    public InputListener inputListener;
    public KBInputType inputType;
    public String initialText = "";

    /**
     * 设置输入框最大输入数字长度
     */
    public int maxLength = -1;


    /**
     * @param context
     * @param KBInputType 键盘输入类型<br>
     * @param inputText   初始输入内容
     */
    public NumberDialog(Context context, KBInputType KBInputType, String inputText) {
        super(context, R.style.skb_SercurityDialogTheme1);
        this.keyView = new View(context);
        this.inputType = KBInputType;
        this.initialText = inputText;
        // Runs last because it replays initialText through addInput, which needs keyView and
        // initialText already assigned.
        this.setSecurityStrategy(new WordSecurity(context));
    }

    /**
     * @param context
     * @param KBInputType 键盘输入类型<br>
     * @param inputText   初始输入内容
     * @param maxLength   设置输入框最大输入数字长度，设置-1不限制
     */
    public NumberDialog(Context context, KBInputType KBInputType, String inputText, int maxLength) {
        super(context, R.style.skb_SercurityDialogTheme1);
        this.keyView = new View(context);
        this.inputType = KBInputType;
        this.initialText = inputText;
        this.setSecurityStrategy(new WordSecurity(context));
        // maxLength is assigned after setSecurityStrategy has replayed the initial text, so that
        // text is not capped by it.
        this.maxLength = maxLength;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏截屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.skb_ui_security_number_dialog);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        WindowManager manager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // Stretches the dialog to the full screen width and pins it to the bottom center.
        lp.width = outMetrics.widthPixels;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        w.setAttributes(lp);
        initViews();

        // Listeners are attached only after initViews, because the button fields are null until it
        // looks them up.
        digitButton0.setOnClickListener(this);
        digitButton1.setOnClickListener(this);
        digitButton2.setOnClickListener(this);
        digitButton3.setOnClickListener(this);
        digitButton4.setOnClickListener(this);
        digitButton5.setOnClickListener(this);
        digitButton6.setOnClickListener(this);
        digitButton7.setOnClickListener(this);
        digitButton8.setOnClickListener(this);
        digitButton9.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    public final void initViews() {
        finishView = (TextView) this.findViewById(R.id.keyboard_view_finish);
        digitButton0 = (Button) this.findViewById(R.id.button0);
        digitButton1 = (Button) this.findViewById(R.id.button1);
        digitButton2 = (Button) this.findViewById(R.id.button2);
        digitButton3 = (Button) this.findViewById(R.id.button3);
        digitButton4 = (Button) this.findViewById(R.id.button4);
        digitButton5 = (Button) this.findViewById(R.id.button5);
        digitButton6 = (Button) this.findViewById(R.id.button6);
        digitButton7 = (Button) this.findViewById(R.id.button7);
        digitButton8 = (Button) this.findViewById(R.id.button8);
        digitButton9 = (Button) this.findViewById(R.id.button9);
        // Button k shows radoms[k]; onClick enters the button's visible label, so a shuffled
        // layout still enters the digit the user sees.
        int[] radoms = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        if (keyNumRandom) {
            // 随机生成键盘数字按键值
            SecureRandom secureRandom = new SecureRandom();
            // Swaps each of positions 0-8 with a random position 0-9; position 9 moves only when
            // it is chosen as j.
            for (int i = 0; i < 9; i++) {
                int j = secureRandom.nextInt(10);
                // Skipping i == j is required: with one index the add-and-subtract swap zeroes the
                // value, e.g. 3 becomes 6, then 0, then 0.
                if (i == j) {
                    continue;
                }
                // Swap without a temporary, e.g. values 2 and 7: r[i]=9, r[j]=9-7=2, r[i]=9-2=7.
                radoms[i] = radoms[i] + radoms[j];
                radoms[j] = radoms[i] - radoms[j];//此时用r[i]-r[j]表示第i个元素的原始值
                radoms[i] = radoms[i] - radoms[j];
            }
        }
        digitButton0.setText(String.valueOf(radoms[0]));
        digitButton1.setText(String.valueOf(radoms[1]));
        digitButton2.setText(String.valueOf(radoms[2]));
        digitButton3.setText(String.valueOf(radoms[3]));
        digitButton4.setText(String.valueOf(radoms[4]));
        digitButton5.setText(String.valueOf(radoms[5]));
        digitButton6.setText(String.valueOf(radoms[6]));
        digitButton7.setText(String.valueOf(radoms[7]));
        digitButton8.setText(String.valueOf(radoms[8]));
        digitButton9.setText(String.valueOf(radoms[9]));
        deleteButton = (ImageView) this.findViewById(R.id.button_del);
        dotButton = (Button) this.findViewById(R.id.buttondot);
        // Point-delete keeps the dot key as laid out; delete-only blanks and disables it; X
        // relabels it so that a press enters "X"; other types leave it unchanged.
        if (inputType==KBInputType.INPUTTYPE_NUM_POINT_DELETE){
            //参数为NUM_DELETE_POINT的情况默认显示点
        }else if (inputType==KBInputType.INPUTTYPE_NUM_DELETE){
            //参数为 NUM_DELETE 的情况默认不显示点，隐藏点并且不可用
            dotButton.setBackgroundResource(R.drawable.skb_btn_keyboard_key_spec_selector);
            dotButton.setText("");
            dotButton.setEnabled(false);
        } else if (inputType==KBInputType.INPUTTYPE_NUM_X){
            dotButton.setText("X");
        }
        finishView.setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View view) {
        this.dismiss();
    }


    @Override
    public void onClick(View arg0) {
        // Delete removes the last plain character and its ciphertext, then points key2 at the new
        // last ciphertext so the next getKey chains from it.
        if (arg0.getId() == R.id.button_del) { // 删除
            // With nothing to delete, it returns without notifying the listener.
            if (inputKeys.size() == 0) {
                return;//删完后点退出
            }
            if (inputKeys.size() - 1 >= 0) {
                inputTexts.remove(inputTexts.size() - 1);
                inputKeys.remove(inputKeys.size() - 1);
            }
            // If the list is now empty, key2 is left as is; the next addInput takes the
            // getFirstKey path because inputTexts is empty. The listener is still notified and
            // then gets an empty packed result.
            if (inputKeys.size() > 0) {
                setKey2(keyView, inputKeys.get(inputKeys.size() - 1));
            }

            if (inputListener != null)
                inputListener.inputText(inputKeys, buildSecureResult(keyView, inputKeys), inputTexts);

        } else {
            // Every other registered view is a Button, so its label is the entered character: a
            // digit, "." or "X".
            Button button = (Button) arg0;
            addInput(button.getText().toString());
            if (inputListener != null) {
                inputListener.inputText(inputKeys, buildSecureResult(keyView, inputKeys), inputTexts);
            }
        }
    }


    /**
     * Loads the seed when the strategy supplies one, then rebuilds the input from initialText so
     * every character is encrypted with the new key material.
     */
    public final NumberDialog setSecurityStrategy(SecurityStrategy securityStrategy) {
        this.securityStrategy = securityStrategy;
        if (securityStrategy.getSeed() != null)
            initKey(securityStrategy.getSeed());

        clearInput();

        if (!TextUtils.isEmpty(initialText)) {
            // Splits the text into single-character strings and adds each through addInput in
            // order.
            String[] array = initialText.split("");
            array.toString();
            for (int i = 0; i < array.length; i++) {
                addInput(array[i]);
            }
        }
        return this;
    }

    /**
     * 构建安全输入密码结果
     *
     * @param encodeKeysList 多输入密码框每个输入信息的密码密钥
     * @return 字符串
     */
    public final String buildSecureResult(View key, List<String> encodeKeysList) {
        if (getSecurityStrategy() == null) {
            return "";
        }
        ArrayList<byte[]> list = new ArrayList<byte[]>();

        // Null ciphertexts, which addInput stores when no seed was loaded, are skipped; if all of
        // them are null the result is "".
        for (int i = 0; i < encodeKeysList.size(); i++) {
            if (encodeKeysList.get(i) == null) {
                continue;
            }
            list.add(getSecurityStrategy().securityBase64Decode(encodeKeysList.get(i).getBytes()));
        }
        if (list.size() == 0) {
            return "";
        }
        // Reorders the pieces: the first ciphertext moves to the end and the random string from
        // getFirstKey goes just before it. For entries c0, c1, c2 the packed order is c1, c2,
        // random, c0.
        byte[] last = list.get(0);
        list.remove(0);
        list.add(getRandom(key).getBytes());
        list.add(last);
        int totalLength = 0;
        for (byte[] byteArray : list) {
            totalLength += byteArray.length;
        }
        byte[] result = new byte[totalLength];
        int i = 0;
        for (byte[] byteArray : list) {
            System.arraycopy(byteArray, 0, result, i, byteArray.length);
            i += byteArray.length;
        }

        // The digest of the packed bytes is appended after them, the same layout initKey checks on
        // the seed, and the whole is Base64-encoded through the strategy.
        byte[] md5ByteArray = getSecurityStrategy().MD5(result);

        byte[] temp1 = new byte[md5ByteArray.length + totalLength];

        System.arraycopy(result, 0, temp1, 0, totalLength);
        System.arraycopy(md5ByteArray, 0, temp1, totalLength, md5ByteArray.length);

        // 按提供者算法进行Base64编码
        String labelStr = new String(getSecurityStrategy().securityBase64Encode(temp1));
        return labelStr;
    }


    /**
     * 将字节数组转换为字符串
     *
     * @param bytes 字节数组
     * @return 字符串
     */
    public final String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        // Each byte becomes exactly one char, so string indexes equal byte offsets, which the
        // substring math in getFirstKey relies on.
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            ret.append((char) bytes[i]);
        }

        return ret.toString();
    }

    public final void clearInput() {
        inputKeys.clear();
        inputTexts.clear();
    }

    public final void addInput(String val) {
        // A maxLength of -1 means no limit; otherwise extra characters are dropped without notice,
        // e.g. with maxLength 6 the seventh digit is ignored.
        if (maxLength != -1 && inputTexts.size() == maxLength){
            return;
        }

        // Without a strategy the character is kept in plain form with an empty key.
        if (getSecurityStrategy() == null) {
            inputTexts.add(val);
            inputKeys.add("");

            return;
        }

        String temp2 = null;
        String key1 = null;
        // Encryption happens only when a seed was supplied and initKey accepted it; otherwise the
        // character is stored with a null ciphertext.
        if (getSecurityStrategy().getSeed() != null && seedBytes != null) {
            // The first character gets a key built from the seed payload; each later one derives
            // its key from the previous key and ciphertext, so the keys form a chain.
            if (inputTexts != null && inputTexts.size() > 0) {
                key1 = getKey(keyView);
            } else {
                key1 = getFirstKey(keyView);
            }

            temp2 = getSecurityStrategy().encrypt(key1, val);

            // Stores this key and ciphertext so that the next addInput can chain from them.
            setKey1(keyView, key1);
            setKey2(keyView, temp2);
        }
        inputTexts.add(val);
        inputKeys.add(temp2);
        inputTexts.toString();
    }

    public String getFirstKey(View keyView) {

        // Characters 2-9 of the seed are four two-digit hex fields: a start and an end into
        // payloadBytes, then a start and an end into a fresh 16-character random string, with each
        // start counted from one.
        String text = bytesToString(seedBytes).substring(2, 10);
        String start = text.substring(0, 2);
        String end = text.substring(2, 4);
        String start2 = text.substring(4, 6);
        String end2 = text.substring(6, 8);

        // For fields 01, 08, 03, 0A: i=0, j=8, i2=2, j2=10, so the key is payload chars 0-7 plus
        // random chars 2-9, 16 characters in all.
        int i = Integer.parseInt(start, 16) - 1;
        int j = Integer.parseInt(end, 16);
        int i2 = Integer.parseInt(start2, 16) - 1;
        int j2 = Integer.parseInt(end2, 16);

        String subString = bytesToString(payloadBytes).substring(i, j);
        String random = getRandom(16);
        // The random string is stored so that buildSecureResult can include it in the packed
        // result.
        setRandom(keyView, random);
        return subString + random.substring(i2, j2);
    }


    /**
     * Measures the window's decor view with unspecified constraints to get the dialog's natural
     * height in pixels.
     */
    public int getHight() {
        View decorView = this.getWindow().getDecorView();
        decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int decorHeight = decorView.getMeasuredHeight();
        return decorHeight;
    }


    /**
     * 获取keyView对应的key
     *
     * @param keyView
     * @return
     */
    public String getKey(View keyView) {
        // Joins the first eight characters of the previous key and of the previous ciphertext into
        // a 16-character key. Both must exist and hold at least eight characters, so the first
        // character uses getFirstKey instead.
        String key1 = getKey1(keyView).substring(0, 8).concat(getKey2(keyView).substring(0, 8));
        return key1;
    }

    /**
     * 获取keyView对应的key1
     *
     * @param keyView
     * @return
     */
    public String getKey1(View keyView) {
        if (key1ByView.containsKey(keyView)) {
            return key1ByView.get(keyView);
        }
        return null;
    }

    /**
     * 获取keyView对应的key2
     *
     * @param keyView
     * @return
     */
    public String getKey2(View keyView) {
        if (key2ByView.containsKey(keyView)) {
            return key2ByView.get(keyView);
        }
        return null;
    }

    public String getRandom(int length) {
        String random = "";
        SecureRandom secureRandom = new SecureRandom();
        String char_number = "";
        for (int i = 0; i < length; i++) {
            // Each position has an equal chance of being a lowercase letter or a digit; 97 is 'a',
            // so nextInt(26)+97 spans 'a' to 'z'.
            int cnr = secureRandom.nextInt(2) % 2;
            char_number = cnr == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(char_number)) {
                char temp = (char) (secureRandom.nextInt(26) + 97);
                random += temp;
            } else if ("num".equalsIgnoreCase(char_number)) {
                random += String.valueOf(secureRandom.nextInt(10));
            }
        }
        return random;
    }

    /**
     * 获取随机字符串
     *
     * @param keyView
     * @return
     */
    public String getRandom(View keyView) {
        // Returns null until getFirstKey has stored a string for this view.
        if (randomByView.containsKey(keyView)) {
            return randomByView.get(keyView);
        }
        return null;
    }

    public SecurityStrategy getSecurityStrategy() {
        return securityStrategy;
    }

    /**
     * Unpacks a Base64 seed laid out as prefix, payload, 32-byte seed part and 32-byte digest
     * text. If decoding returns null, or the digest text does not match MD5 of the rest (ignoring
     * case), it returns without setting seedBytes, so addInput will not encrypt.
     */
    public void initKey(String encodeData) {
        if (getSecurityStrategy() == null) {
            return;
        }
        byte[] xml = getSecurityStrategy().securityBase64Decode(encodeData.getBytes());
        if (xml == null) {
            return;
        }
        byte[] md5 = new byte[32];
        System.arraycopy(xml, xml.length - 32, md5, 0, 32);
        byte[] temp1 = new byte[xml.length - 32];
        System.arraycopy(xml, 0, temp1, 0, xml.length - 32);
        byte[] md5ByteArray = getSecurityStrategy().MD5(temp1);
        if (!new String(md5).toLowerCase().equals(new String(md5ByteArray).toLowerCase())) {
            return;
        }

        // The last 32 bytes of the verified data become seedBytes; the bytes before them are split
        // next.
        seedBytes = new byte[32];
        System.arraycopy(temp1, temp1.length - 32, seedBytes, 0, seedBytes.length);
        byte[] temp2 = new byte[temp1.length - seedBytes.length];
        System.arraycopy(temp1, 0, temp2, 0, temp2.length);

        // The first two seed chars are read as a hex count of prefix bytes to skip, in either
        // case; e.g. "1F" gives 31, and payloadBytes is everything after those 31 bytes.
        int temp3 = 16 * "0123456789ABCDEF".indexOf(Character.toUpperCase((char) seedBytes[0]))
                + "0123456789ABCDEF".indexOf(Character.toUpperCase((char) seedBytes[1]));
        byte[] temp4 = new byte[temp3];
        System.arraycopy(temp2, 0, temp4, 0, temp4.length);
        payloadBytes = new byte[temp2.length - temp4.length];
        System.arraycopy(temp2, temp4.length, payloadBytes, 0, payloadBytes.length);

        bytesToString(xml);
        bytesToString(temp4);
        bytesToString(payloadBytes);
        bytesToString(seedBytes);
        bytesToString(md5);
        bytesToString(temp1);
        bytesToString(md5ByteArray);
    }

    public boolean isKeyNumRandom() {
        return this.keyNumRandom;
    }

    /**
     * 设置给EditText设置key1
     *
     * @param keyView
     */
    public void setKey1(View keyView, String key1) {
        key1ByView.put(keyView, key1);
    }


    /**
     * 设置给EditText设置key2
     *
     * @param keyView
     */
    public void setKey2(View keyView, String key2) {
        key2ByView.put(keyView, key2);
    }

    /**
     * Chainable; it takes effect only if called before the first show, because initViews reads the
     * flag once.
     */
    public NumberDialog setKeyNumRandom(boolean keyNumRandom) {
        this.keyNumRandom = keyNumRandom;
        return this;
    }

    /**
     * Chainable; the listener is called after every digit or delete press, but not when the finish
     * view is tapped.
     */
    public NumberDialog setOnInputCompleteListener(InputListener inputListener) {
        this.inputListener = inputListener;

        return this;
    }

    /**
     * 设置当前EditText的随机字符串
     *
     * @param keyView
     */
    public void setRandom(View keyView, String random) {
        randomByView.put(keyView, random);
    }

    /**
     * Looks the title view up on each call and does nothing if the layout has none.
     */
    public void setTitle(String title) {
        titleView = (TextView) this.findViewById(R.id.tv_title_kb);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Replaces the current input with the given digits and encrypts each through addInput, without
     * notifying the listener; a null or empty string just clears the input.
     */
    public void updateInputNum(String inputNum) {
        clearInput();
        if (!TextUtils.isEmpty(inputNum)) {
            String[] array = inputNum.split("");
            array.toString();
            for (int i = 0; i < array.length; i++) {
                addInput(array[i]);
            }
        }
    }


    /**
     * encodeKeys holds the per-character ciphertexts, encodeInput the packed Base64 string from
     * buildSecureResult, and originalInput the plain characters; both lists are the dialog's own
     * live lists.
     */
    public interface InputListener {
        void inputText(List<String> encodeKeys, String encodeInput, List<String> originalInput);
    }


}
