/*
 * Shows a full-width, bottom-anchored dialog holding a ten-digit PIN pad, six progress dots, a
 * confirm button, a cancel button and a toggle between shuffled and ordered digits. The
 * constructor takes a seed from WordSecurity, and initKey splits it into a key pool and index
 * bytes after an MD5 check. Each digit tap in onClick records the plain digit and an encrypted
 * form from the strategy. The key for each digit is chained from the previous key and ciphertext,
 * kept in per-View maps under the placeholder keyView. setKeyNumRandom, setKBPayDetailsLayout and
 * setTitle must be called before show, because onCreate and show read them.
 */
package com.brarator.asp.common.keyboard.view;

import app.security.strategy.SecurityStrategy;
import app.keyboard.click.RandomSortToggleListener;
import app.keyboard.click.SubmitPasswordListener;
import app.keyboard.click.CancelClickListener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarator.asp.common.keyboard.R;
import com.brarator.asp.common.keyboard.security.WordSecurity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SecurityPayKBDialogStyleGd extends Dialog implements View.OnClickListener {

    public int payDetailsLayoutId;
    public View payDetailsLayoutView;
    public ArrayList<ImageView> pwdDots = new ArrayList<>();
    public View keyView;

    /**
     * Both lists stay in step, with one entry per digit typed and at most six entries. Delete pops
     * the last entry of each, and clearCurrentPwd empties both. When there is no seed,
     * encryptedKeys receives null entries so its size still matches plainKeys.
     */
    public List<String> encryptedKeys = new LinkedList<>();
    public List<String> plainKeys = new LinkedList<>();

    public Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4,
            digitButton5, digitButton6, digitButton7, digitButton8, digitButton9;
    public ImageView deleteView, pwdDot1,
            pwdDot2, pwdDot3, pwdDot4, pwdDot5, pwdDot6;
    public TextView titleView, keyboardTitleView, confirmView, randomSortView;

    public InputCompleteListener completeListener;
    public String title, keyboardTitle;
    public boolean keyNumRandom = false;

    /**
     * Both fields are set only by initKey when the seed passes its digest check, and getFirstKey
     * reads them; without a valid seed they stay null.
     */
    public byte[] keyPool;
    public byte[] keyIndexBytes;
    public SecurityStrategy securityStrategy;
    /**
     * Within this class, only keyView is ever used as a key in these maps. randomByView holds the
     * random string made by getFirstKey, key1ByView holds the key used for the latest digit, and
     * key2ByView holds the latest ciphertext; getKey combines the last two.
     */
    public HashMap<View, String> randomByView = new HashMap<>();
    public HashMap<View, String> key1ByView = new HashMap<>();
    public HashMap<View, String> key2ByView = new HashMap<>();

    public SecurityPayKBDialogStyleGd(Context context) {
        super(context, R.style.skb_SercurityDialogTheme);
        // 作为各密钥表键值的占位 view
        keyView = new View(context);
        // If the strategy has no seed, no key material is built, and onClick later skips
        // encryption by making the same getSeed check.
        securityStrategy = new WordSecurity(context);
        if (getSecurityStrategy().getSeed() != null) {
            initKey(getSecurityStrategy().getSeed());
        }
    }

    public void initKey(String sed) {
        if (getSecurityStrategy() == null) {
            return;
        }

        // The decoded bytes are laid out as simPw | keyIndexBytes (32) | digest (32). The trailing
        // 32 bytes are compared, as text ignoring case, with the MD5 of everything before them; on
        // a mismatch no field is set. For example, 100 decoded bytes give digest bytes 68..99,
        // rawPw bytes 0..67, keyIndexBytes from rawPw 36..67 and simPw bytes 0..35.
        byte[] pw = getSecurityStrategy().securityBase64Decode(sed.getBytes());
        if (pw == null) {
            return;
        }
        byte[] mdPw = new byte[32];
        System.arraycopy(pw, pw.length - 32, mdPw, 0, 32);
        byte[] rawPw = new byte[pw.length - 32];
        System.arraycopy(pw, 0, rawPw, 0, pw.length - 32);
        byte[] compareMdPw = getSecurityStrategy().MD5(rawPw);
        if (new String(mdPw).toLowerCase().equals(new String(compareMdPw).toLowerCase())) {
            keyIndexBytes = new byte[32];
            System.arraycopy(rawPw, rawPw.length - 32, keyIndexBytes, 0, 32);
            byte[] simPw = new byte[rawPw.length - 32];
            System.arraycopy(rawPw, 0, simPw, 0, rawPw.length - 32);
            char b1 = (char) keyIndexBytes[0];
            char b2 = (char) keyIndexBytes[1];
            // The first two index characters are read as one hex byte giving the key prefix
            // length, upper-cased so that "1a" and "1A" both give 1*16+10 = 26. With the 36-byte
            // simPw above, the first 26 bytes are the prefix and the remaining 10 become keyPool.
            byte asciiByte1 = (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(b1));
            byte asciiByte2 = (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase(b2));
            int keyLen = (asciiByte1 << 4) + asciiByte2;

            byte[] keyByte = new byte[keyLen];
            System.arraycopy(simPw, 0, keyByte, 0, keyLen);
            keyPool = new byte[simPw.length - keyLen];
            System.arraycopy(simPw, keyByte.length, keyPool, 0, simPw.length - keyLen);
            bytesToString(pw);
            bytesToString(keyByte);
            bytesToString(keyPool);
            bytesToString(keyIndexBytes);
            bytesToString(mdPw);
            bytesToString(rawPw);
            bytesToString(compareMdPw);
        }
    }

    /**
     * Each byte is cast straight to a char with no charset decoding, so ASCII bytes map
     * one-to-one; a negative byte sign-extends into the U+FF80..U+FFFF range. Null gives an empty
     * string.
     */
    public final String bytesToString(byte[] pw) {
        if (pw == null) {
            return "";
        } else {
            StringBuilder pwSb = new StringBuilder();
            for (int k = 0; k < pw.length; k++) {
                pwSb.append((char) pw[k]);
            }
            return pwSb.toString();
        }
    }

    /**
     * When needSorted is true, each of positions 0..8 is swapped with a random position 0..9 using
     * add/subtract arithmetic instead of a temp variable. The i == p check is required: with the
     * same index, the sum doubles the value and the subtraction then sets it to zero, so 5 would
     * become 0. When needSorted is false the buttons show 0..9 in order.
     */
    public final void shuffleDigits(Boolean needSorted) {
        int[] digits = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        if (needSorted) {
            for (int i = 0; i < 9; i++) {
                int p = (int) (Math.random() * 10);
                if (i != p) {
                    digits[i] += digits[p];
                    digits[p] = digits[i] - digits[p];
                    digits[i] -= digits[p];
                }
            }
        }

        // onClick reads each button's text as the digit entered, so these labels define what each
        // key types.
        digitButton0.setText(String.valueOf(digits[0]));
        digitButton1.setText(String.valueOf(digits[1]));
        digitButton2.setText(String.valueOf(digits[2]));
        digitButton3.setText(String.valueOf(digits[3]));
        digitButton4.setText(String.valueOf(digits[4]));
        digitButton5.setText(String.valueOf(digits[5]));
        digitButton6.setText(String.valueOf(digits[6]));
        digitButton7.setText(String.valueOf(digits[7]));
        digitButton8.setText(String.valueOf(digits[8]));
        digitButton9.setText(String.valueOf(digits[9]));
    }

    @Override
    public void onClick(View arg0) {
        // After a delete, key2 is reset to the ciphertext of the new last digit, so the next digit
        // chains from it. Once the list is empty, the next digit goes back to getFirstKey because
        // plainKeys is empty.
        if (arg0.getId() == R.id.button_del) {
            if (encryptedKeys.size() == 0) {
                return;
            }
            if (encryptedKeys.size() - 1 >= 0) {
                plainKeys.remove(plainKeys.size() - 1);
                encryptedKeys.remove(encryptedKeys.size() - 1);
            }
            updatePwdDots(encryptedKeys.size());
            if (encryptedKeys.size() > 0) {
                setKey2(keyView, encryptedKeys.get(encryptedKeys.size() - 1));
            }
        } else {
            // Taps are ignored once six digits are held, which matches the six dots and the
            // confirm threshold in updatePwdDots.
            if (encryptedKeys.size() >= 6) {
                return;
            }
            String digit = ((Button) arg0).getText().toString();
            String encryptEntropy = null;
            if (getSecurityStrategy().getSeed() != null) {
                // The first digit's key comes from getFirstKey, which mixes the pool with fresh
                // randomness. Each later digit's key is the first 8 characters of the previous key
                // followed by the first 8 characters of the previous ciphertext. Both are stored
                // afterwards for the next tap.
                String key = "";
                if (plainKeys != null && plainKeys.size() > 0) {
                    key = getKey(keyView);
                } else {
                    key = getFirstKey(keyView);
                }
                encryptEntropy = getSecurityStrategy().encrypt(key, digit);
                setKey1(keyView, key);
                setKey2(keyView, encryptEntropy);
            }
            plainKeys.add(digit);
            encryptedKeys.add(encryptEntropy);
            updatePwdDots(encryptedKeys.size());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // the PIN is typed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.skb_ui_security_dialog_style_gd);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        WindowManager m = (WindowManager) getContext().getSystemService(

                Context.WINDOW_SERVICE);

        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高

        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        // The width is set to the full screen width in pixels and the window is anchored to the
        // bottom centre, so the keyboard spans the screen like a soft keyboard.
        lp.width = (int) dm.widthPixels;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);

        digitButton0 = (Button) findViewById(R.id.button0);
        digitButton1 = (Button) findViewById(R.id.button1);
        digitButton2 = (Button) findViewById(R.id.button2);
        digitButton3 = (Button) findViewById(R.id.button3);
        digitButton4 = (Button) findViewById(R.id.button4);
        digitButton5 = (Button) findViewById(R.id.button5);
        digitButton6 = (Button) findViewById(R.id.button6);
        digitButton7 = (Button) findViewById(R.id.button7);
        digitButton8 = (Button) findViewById(R.id.button8);
        digitButton9 = (Button) findViewById(R.id.button9);

        // This must run after the button lookups above, because it writes their text. It reads
        // keyNumRandom only when the dialog is created, so setKeyNumRandom has no effect here
        // after the first show.
        shuffleDigits(keyNumRandom);


        deleteView = (ImageView) findViewById(R.id.button_del);
        randomSortView = (TextView) findViewById(R.id.keyboard_view_random_sort);
        confirmView = (TextView) findViewById(R.id.button_nothing);
        confirmView.setOnClickListener(new SubmitPasswordListener(this));
        // The tag records the current mode while the text offers the opposite one;
        // RandomSortToggleListener reads both.
        if (keyNumRandom) {
            randomSortView.setTag("randomSort");
            randomSortView.setText(R.string.skb_normal_sort);
        } else {
            randomSortView.setTag("normalSort");
            randomSortView.setText(R.string.skb_random_sort);
        }
        randomSortView.setOnClickListener(new RandomSortToggleListener(this));

        pwdDot1 = (ImageView) findViewById(R.id.pwd_1);
        pwdDot2 = (ImageView) findViewById(R.id.pwd_2);
        pwdDot3 = (ImageView) findViewById(R.id.pwd_3);
        pwdDot4 = (ImageView) findViewById(R.id.pwd_4);
        pwdDot5 = (ImageView) findViewById(R.id.pwd_5);
        pwdDot6 = (ImageView) findViewById(R.id.pwd_6);
        pwdDots.add(pwdDot1);
        pwdDots.add(pwdDot2);
        pwdDots.add(pwdDot3);
        pwdDots.add(pwdDot4);
        pwdDots.add(pwdDot5);
        pwdDots.add(pwdDot6);

        findViewById(R.id.tv_cancle).setOnClickListener(new CancelClickListener(this));
        LinearLayout linearContainLayout = (LinearLayout) findViewById(R.id.linearContainLayout);
        if (payDetailsLayoutId != 0) {
            // The details layout is inflated with keyView's context, which is the constructor's
            // context, and with no parent, then appended to the container; it appears only if
            // setKBPayDetailsLayout was called before creation.
            LayoutInflater inflater = LayoutInflater.from(keyView.getContext());
            payDetailsLayoutView = inflater.inflate(payDetailsLayoutId, null);
            linearContainLayout.addView(payDetailsLayoutView);
        }

        titleView = (TextView) findViewById(R.id.tv_title);
        keyboardTitleView = (TextView) findViewById(R.id.tv_title_kb);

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
        deleteView.setOnClickListener(this);
    }

    /**
     * The first length dots show the filled drawable and the rest are transparent; for example,
     * length 3 fills dots 1 to 3. Confirm is enabled only at exactly six digits.
     */
    public final void updatePwdDots(int length) {
        for (int i = 0; i < pwdDots.size(); i++) {
            pwdDots.get(i).setVisibility(View.VISIBLE);
            pwdDots.get(i).setImageResource(
                    i < length ? R.drawable.skb_dot_enable : R.color.skb_transparent);
        }
        if (length == 6) {
            confirmView.setEnabled(true);
        } else {
            confirmView.setEnabled(false);
        }
    }

    public boolean isKeyNumRandom() {
        return keyNumRandom;
    }

    /**
     * All three key maps are cleared along with the digits, so the next digit starts a fresh chain
     * with a new random string from getFirstKey.
     */
    public void clearCurrentPwd() {
        this.encryptedKeys.clear();
        this.plainKeys.clear();
        this.randomByView.clear();
        this.key1ByView.clear();
        this.key2ByView.clear();
        updatePwdDots(0);
    }

    /**
     * The setters return this so calls can be chained before show.
     */
    public SecurityPayKBDialogStyleGd setOnInsureCompleteListener(InputCompleteListener listener) {
        this.completeListener = listener;
        return this;
    }

    public SecurityPayKBDialogStyleGd setKeyNumRandom(boolean keyRandom) {
        this.keyNumRandom = keyRandom;
        return this;
    }

    public SecurityPayKBDialogStyleGd setTitle(String title, String keyboardTitle) {
        this.title = title;
        this.keyboardTitle = keyboardTitle;
        return this;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the title views exist before their text
        // is applied; titles set after show appear only on a later show.
        super.show();
        if (titleView != null) {
            titleView.setText(title);
        }
        if (keyboardTitleView != null) {
            keyboardTitleView.setText(keyboardTitle);
        }
    }

    public SecurityPayKBDialogStyleGd setKBPayDetailsLayout(int payDetailsLayoutId) {
        this.payDetailsLayoutId = payDetailsLayoutId;
        return this;
    }

    public View getPayDetailsLayoutView() {
        return payDetailsLayoutView;
    }

    public SecurityStrategy getSecurityStrategy() {
        return securityStrategy;
    }

    public void setRandom(View view, String random) {
        this.randomByView.put(view, random);
    }

    public String getRandom(View view) {
        if (this.randomByView.containsKey(view)) {
            return this.randomByView.get(view);
        }
        return null;
    }

    public void setKey1(View view, String key) {
        this.key1ByView.put(view, key);
    }

    public String getKey1(View view) {
        if (this.key1ByView.containsKey(view)) {
            return this.key1ByView.get(view);
        }
        return null;
    }

    public void setKey2(View view, String key) {
        this.key2ByView.put(view, key);
    }

    public String getKey2(View view) {
        if (this.key2ByView.containsKey(view)) {
            return this.key2ByView.get(view);
        }
        return null;
    }

    public String getKey(View view) {
        // This needs key1 and key2 to be present and at least 8 characters long; otherwise it
        // throws. onClick sets both after the first digit.
        return getKey1(view).substring(0, 8).concat(getKey2(view).substring(0, 8));
    }

    public String getFirstKey(View view) {
        // Characters 2..9 of the index bytes are read as four two-digit hex numbers. The first
        // pair is a 1-based start and an end into keyPool; the second pair does the same into a
        // new 16-character random string. For example, "03080110" takes keyPool characters 2..7
        // and the whole random string. The random string is saved under the view.
        String keyMixture = bytesToString(keyIndexBytes).substring(2, 10);
        String index1 = keyMixture.substring(0, 2);
        String index2 = keyMixture.substring(2, 4);
        String index3 = keyMixture.substring(4, 6);
        String index4 = keyMixture.substring(6, 8);

        int startIndex1 = Integer.parseInt(index1, 16) - 1;
        int endIndex1 = Integer.parseInt(index2, 16);
        int startIndex2 = Integer.parseInt(index3, 16) - 1;
        int endIndex2 = Integer.parseInt(index4, 16);

        String part1 = bytesToString(keyPool).substring(startIndex1, endIndex1);
        String random = getRandom(16);
        setRandom(view, random);
        String part2 = random.substring(startIndex2, endIndex2);
        return part1 + part2;
    }

    /**
     * For each position, a fair coin picks either a lowercase letter (97 plus 0..25, so a to z) or
     * a decimal digit, both drawn from SecureRandom.
     */
    public String getRandom(int length) {
        SecureRandom random = new SecureRandom();
        String res = "";
        String type = "";
        for (int i = 0; i < length; i++) {
            int cValue = random.nextInt(2) % 2;
            if (cValue == 0) {
                type = "char"; // 产生字母
            } else {
                type = "num"; // 产生数字
            }
            if ("char".equalsIgnoreCase(type)) {
                // 产生小写字母
                res += (char) (random.nextInt(26) + 97);
            } else if ("num".equalsIgnoreCase(type)) {
                res += String.valueOf(random.nextInt(10));
            }
        }
        return res;
    }

    /**
     * A callback that receives the finished PIN string; this class only stores it, through
     * setOnInsureCompleteListener.
     */
    public interface InputCompleteListener {
        void inputComplete(String pwd);
    }
}
