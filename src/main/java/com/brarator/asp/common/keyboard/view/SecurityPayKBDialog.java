/*
 * Shows a six-digit PIN pad at the bottom of the screen, encrypts each digit as it is typed and
 * hands the result to an InputCompleteListener. When the SecurityStrategy has a seed, initKey
 * unpacks it into hashKey and keyBytes. getFirstKey builds the first digit's key from these plus a
 * fresh random string, and getKey chains each later key from the previous key and ciphertext, kept
 * in per-view maps under anchorView. Clicks pass through onClick to OnClickAspect and reach
 * onClick_aroundBody0 via SecurityPayKBDialog$AjcClosure1. After the sixth digit, the ciphertexts,
 * the random string and an MD5 over them are packed into one Base64 string for the listener.
 */
package com.brarator.asp.common.keyboard.view;

import app.security.strategy.SecurityStrategy;
import app.keyboard.click.DismissClickListener;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarator.asp.common.keyboard.R;
import com.brarator.asp.common.keyboard.security.WordSecurity;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SecurityPayKBDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Built once in the static initializer and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public TextView titleView;
    public TextView titleKbView;
    public String title;
    public String titleKb;
    /**
     * The six entry dots, filled in order by updatePwdDots; populated in onCreate.
     */
    public ArrayList<ImageView> pwdImages = new ArrayList<ImageView>();
    /**
     * Parallel to plainInputs, with one Base64 ciphertext per typed digit, or null when no key
     * material is loaded; its size is the entry count that drives the dots and the six-digit
     * limit.
     */
    public List<String> encryptedInputs = new LinkedList<String>();
    public List<String> plainInputs = new LinkedList<String>();
    public Button digitButton0, digitButton1, digitButton2, digitButton3, digitButton4, digitButton5, digitButton6,
            digitButton7, digitButton8, digitButton9;
    public InputCompleteListener listener;
    public ImageView deleteImage;
    public ImageView pwdImage1, pwdImage2, pwdImage3, pwdImage4, pwdImage5, pwdImage6;
    /**
     * Cut from the seed by initKey; stays null until a seed passes its hash check.
     */
    public byte[] keyBytes;
    public byte[] hashKey;
    /**
     * Read only in onCreate, which runs on the first show, so it must be set before then to
     * shuffle the digits across the buttons.
     */
    public boolean keyNumRandom = false;
    /**
     * Chain state for the encryption keys; within this class every read and write uses anchorView,
     * and clearCurrentPwd empties all three maps.
     */
    public HashMap<View, String> randomByView = new HashMap<View, String>();
    public HashMap<View, String> key1ByView = new HashMap<View, String>();
    public HashMap<View, String> key2ByView = new HashMap<View, String>();
    public View anchorView;
    public SecurityStrategy securityStrategy;

    /**
     * If the default WordSecurity strategy has no seed, or its seed fails initKey's checks,
     * hashKey stays null and digits get null ciphertexts until setSecurityStrategy loads usable
     * key material.
     */
    public SecurityPayKBDialog(Context context) {
        super(context, R.style.skb_SercurityDialogTheme);
        anchorView = new View(context);
        securityStrategy = new WordSecurity(context);
        if (getSecurityStrategy().getSeed() != null) {
            initKey(getSecurityStrategy().getSeed());
        }
    }

    // static join point describing onClick's execution, passed to OnClickAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("SourceFile", SecurityPayKBDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.brarator.asp.common.keyboard.view.SecurityPayKBDialog",
                        "android.view.View", "arg0", "", "void"), 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skb_ui_security_dialog);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(display);
        // Full screen width, pinned to the bottom centre.
        lp.width = (int) (display.widthPixels);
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
        int nums[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
        // Fisher–Yates shuffle: each position i from 9 down to 1 swaps with a SecureRandom j in
        // 0..i, so every ordering is equally likely; i=9, j=4 swaps the digits for buttons 9 and
        // 4.
        if (keyNumRandom) {
            SecureRandom sr = new SecureRandom();
            for (int i = nums.length - 1; i > 0; i--) {
                int j = sr.nextInt(i + 1);
                if (!(i == j)) {
                    int tmp = nums[i];
                    nums[i] = nums[j];
                    nums[j] = tmp;
                }
            }
        }
        // Button n shows nums[n], so after a shuffle a button's id no longer matches its digit;
        // the click body reads the button text, not the id.
        digitButton0.setText(String.valueOf(nums[0]));
        digitButton1.setText(String.valueOf(nums[1]));
        digitButton2.setText(String.valueOf(nums[2]));
        digitButton3.setText(String.valueOf(nums[3]));
        digitButton4.setText(String.valueOf(nums[4]));
        digitButton5.setText(String.valueOf(nums[5]));
        digitButton6.setText(String.valueOf(nums[6]));
        digitButton7.setText(String.valueOf(nums[7]));
        digitButton8.setText(String.valueOf(nums[8]));
        digitButton9.setText(String.valueOf(nums[9]));
        deleteImage = (ImageView) findViewById(R.id.button_del);
        pwdImage1 = (ImageView) findViewById(R.id.pwd_1);
        pwdImage2 = (ImageView) findViewById(R.id.pwd_2);
        pwdImage3 = (ImageView) findViewById(R.id.pwd_3);
        pwdImage4 = (ImageView) findViewById(R.id.pwd_4);
        pwdImage5 = (ImageView) findViewById(R.id.pwd_5);
        pwdImage6 = (ImageView) findViewById(R.id.pwd_6);
        pwdImages.add(pwdImage1);
        pwdImages.add(pwdImage2);
        pwdImages.add(pwdImage3);
        pwdImages.add(pwdImage4);
        pwdImages.add(pwdImage5);
        pwdImages.add(pwdImage6);
        // Cancel dismisses through DismissClickListener and does not go through onClick.
        findViewById(R.id.tv_cancle).setOnClickListener(new DismissClickListener(this));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleKbView = (TextView) findViewById(R.id.tv_title_kb);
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
        deleteImage.setOnClickListener(this);
    }

    /**
     * Maps each byte to one char by a plain cast: bytes 0–127 become the same ASCII character,
     * while negative bytes sign-extend to U+FF80–U+FFFF. A null array gives an empty string.
     */
    public final String bytesToString(byte[] bty) {
        if (bty == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        int i = 0;
        for (i = 0; i < bty.length; i++) {
            buffer.append((char) bty[i]);
        }
        return buffer.toString();
    }

    /**
     * Shows all six dots, filling the first length and blanking the rest; length 2 fills dots 1
     * and 2 and makes 3–6 transparent.
     */
    public final void updatePwdDots(int length) {
        for (int i = 0; i < pwdImages.size(); i++) {
            pwdImages.get(i).setVisibility(View.VISIBLE);
            pwdImages.get(i).setImageResource(i < length ? R.drawable.skb_dot_enable : R.color.skb_transparent);
        }
    }

    /**
     * After this the next digit goes through getFirstKey with a new random string; call it to
     * allow another entry, since clicks are ignored once six digits are held.
     */
    public void clearCurrentPwd() {
        encryptedInputs.clear();
        plainInputs.clear();
        randomByView.clear();
        key1ByView.clear();
        key2ByView.clear();
        updatePwdDots(0);
    }

    /**
     * A digit button appends its text and, when key material is loaded, its chained ciphertext;
     * delete drops the last pair; reaching six builds the listener's result.
     */
    static final void onClick_aroundBody0(SecurityPayKBDialog thiz, View v, JoinPoint joinPoint) {
        // With six entries stored, every click, delete included, is ignored until clearCurrentPwd
        // runs.
        if (thiz.encryptedInputs.size() >= 6) {
            return;
        }
        if (v.getId() == R.id.button_del) {
            if (thiz.encryptedInputs.size() == 0) {
                return;
            }
            if (thiz.encryptedInputs.size() - 1 >= 0) {
                thiz.plainInputs.remove(thiz.plainInputs.size() - 1);
                thiz.encryptedInputs.remove(thiz.encryptedInputs.size() - 1);
            }
            thiz.updatePwdDots(thiz.encryptedInputs.size());
            // Rewinds the stored ciphertext to the last remaining entry so the next digit chains
            // from it; key1 is left unchanged. With no entries left, the next digit goes through
            // getFirstKey.
            if (thiz.encryptedInputs.size() > 0) {
                thiz.setKey2(thiz.anchorView, thiz.encryptedInputs.get(thiz.encryptedInputs.size() - 1));
            }
        } else {
            Button b = (Button) v;
            String plainData = b.getText().toString();
            String key2 = null;
            // With no seed, or with key material that failed initKey's checks, key2 stays null and
            // a null ciphertext is stored.
            if (thiz.getSecurityStrategy().getSeed() != null && thiz.hashKey != null) {
                String key1 = null;
                key2 = null;
                // The first digit uses getFirstKey (seed bytes plus a new random string); each
                // later digit uses getKey on the previous key1 and ciphertext.
                if (thiz.plainInputs != null && thiz.plainInputs.size() > 0) {
                    key1 = thiz.getKey(thiz.anchorView);
                } else {
                    key1 = thiz.getFirstKey(thiz.anchorView);
                }
                key2 = thiz.getSecurityStrategy().encrypt(key1, plainData);
                // The key and ciphertext are saved so the next digit's getKey can chain from them.
                thiz.setKey1(thiz.anchorView, key1);
                thiz.setKey2(thiz.anchorView, key2);
            }
            thiz.plainInputs.add(plainData);
            thiz.encryptedInputs.add(key2);
            thiz.updatePwdDots(thiz.encryptedInputs.size());
        }
        if (thiz.encryptedInputs.size() >= 6) {
            if (thiz.listener != null) {
                List<String> key = thiz.encryptedInputs;
                // A null ciphertext means some digit was not encrypted; the listener then gets the
                // plain digits and a null packed string.
                if (key.contains(null)) {
                    thiz.listener.inputComplete(key, null, thiz.plainInputs);
                    return;
                }
                View v1 = thiz.anchorView;
                ArrayList<byte[]> encryptByte = new ArrayList<byte[]>();
                for (int k = 0; k < key.size(); k++) {
                    encryptByte.add(thiz.getSecurityStrategy().securityBase64Decode(key.get(k).getBytes()));
                }
                // Reorders the pieces so that, for ciphertexts c1..c6 and random string r, the
                // buffer becomes c2 c3 c4 c5 c6 r c1.
                byte[] firstArrath = encryptByte.get(0);
                encryptByte.remove(0);
                encryptByte.add(thiz.getRandom(v1).getBytes());
                encryptByte.add(firstArrath);
                // Sums the lengths first so the buffer is allocated once; each piece is then
                // copied at the running offset i.
                int encryptLength = 0;
                for (byte[] encrypt : encryptByte) {
                    encryptLength += encrypt.length;
                }

                byte[] encryptTempByte = new byte[encryptLength];
                int i = 0;
                for (byte[] encrypt : encryptByte) {
                    System.arraycopy(encrypt, 0, encryptTempByte, i, encrypt.length);
                    i = i + encrypt.length;
                }

                // The buffer's MD5 is appended after it, and the combined bytes are Base64-encoded
                // as the listener's second argument.
                byte[] hashArrath = thiz.getSecurityStrategy().MD5(encryptTempByte);
                byte[] encryptTemp2Byte = new byte[encryptTempByte.length + hashArrath.length];
                System.arraycopy(encryptTempByte, 0, encryptTemp2Byte, 0, encryptTempByte.length);
                System.arraycopy(hashArrath, 0, encryptTemp2Byte, encryptTempByte.length, hashArrath.length);

                byte[] base64String = thiz.getSecurityStrategy().securityBase64Encode(encryptTemp2Byte);
                thiz.listener.inputComplete(key, new String(base64String), thiz.plainInputs);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            SecurityPayKBDialog thiz = this;
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, thiz, thiz, v);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = { thiz, v, makeJP };
            aspect.around(new SecurityPayKBDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            // Rethrows anything the advice throws, checked or not, unwrapped; the throw keyword
            // only satisfies the compiler, since rethrowUnchecked throws itself.
            throw rethrowUnchecked(undeclared);
        }
    }

    @Override
    public void show() {
        // Titles are set after super.show because the first show runs onCreate, which finds the
        // title views; before that they are null.
        super.show();
        if (titleView != null) {
            titleView.setText(title);
        }
        if (titleKbView != null) {
            titleKbView.setText(titleKb);
        }
    }

    public boolean isKeyNumRandom() {
        return keyNumRandom;
    }

    public SecurityPayKBDialog setKeyNumRandom(boolean keyNumRandom) {
        this.keyNumRandom = keyNumRandom;
        return this;
    }

    /**
     * Null when nothing was recorded for v, e.g. before the first digit or after clearCurrentPwd.
     */
    public String getRandom(View v) {
        if (randomByView.containsKey(v)) {
            return randomByView.get(v);
        }
        return null;
    }

    public String getKey1(View v) {
        if (key1ByView.containsKey(v)) {
            return key1ByView.get(v);
        }
        return null;
    }

    public String getKey2(View v) {
        if (key2ByView.containsKey(v)) {
            return key2ByView.get(v);
        }
        return null;
    }

    public void setKey1(View v, String key) {
        key1ByView.put(v, key);
    }

    public void setKey2(View v, String key) {
        key2ByView.put(v, key);
    }

    public void setRandom(View v, String r) {
        randomByView.put(v, r);
    }

    public SecurityStrategy getSecurityStrategy() {
        return securityStrategy;
    }

    /**
     * Reloads key material from the new strategy's seed; if that seed is null, the previous
     * hashKey and keyBytes stay.
     */
    public SecurityPayKBDialog setSecurityStrategy(SecurityStrategy securityStrategy) {
        this.securityStrategy = securityStrategy;
        if (getSecurityStrategy().getSeed() != null) {
            initKey(securityStrategy.getSeed());
        }
        return this;
    }

    /**
     * The first 8 characters of the previous key1 plus the first 8 of the previous ciphertext, 16
     * in all; both must be stored for v and be at least 8 characters long.
     */
    public String getKey(View v) {
        String key1 = getKey1(v);
        String key2 = getKey2(v);
        return key1.substring(0, 8).concat(key2.substring(0, 8));
    }

    /**
     * Characters 2–9 of hashKey hold four two-digit hex numbers used as 1-based start and end
     * positions: one pair cuts key1 from keyBytes, the other cuts a slice of a new 16-character
     * random string. "01080108" gives keyBytes characters 0–7 plus random characters 0–7. Needs
     * hashKey and keyBytes set by initKey.
     */
    public String getFirstKey(View v) {
        String orientation = bytesToString(hashKey).substring(2, 10);
        int key1from = Integer.parseInt(orientation.substring(0, 2), 16) - 1;
        int key1to = Integer.parseInt(orientation.substring(2, 4), 16);
        int key2from = Integer.parseInt(orientation.substring(4, 6), 16) - 1;
        int key2to = Integer.parseInt(orientation.substring(6, 8), 16);
        String key1 = bytesToString(keyBytes).substring(key1from, key1to);
        String r = getRandom(16);
        // Saved so the packed result built after the sixth digit can include it.
        setRandom(v, r);
        String key2 = r.substring(key2from, key2to);
        return key1 + key2;
    }

    /**
     * The decoded seed is keys followed by a 32-byte hash; keys is data followed by the 32-byte
     * hashKey; data is l orientation bytes followed by keyBytes. The decoded length must be at
     * least 64 plus l for the copies to fit.
     */
    public void initKey(String keyBase64) {
        if (getSecurityStrategy() == null) {
            return;
        }
        byte[] keyBase64Decode = getSecurityStrategy().securityBase64Decode(keyBase64.getBytes());
        if (keyBase64Decode == null) {
            return;
        }
        byte[] hashTemp = new byte[32];
        System.arraycopy(keyBase64Decode, keyBase64Decode.length - 32, hashTemp, 0, 32);
        byte[] keys = new byte[keyBase64Decode.length - 32];
        System.arraycopy(keyBase64Decode, 0, keys, 0, keyBase64Decode.length - 32);
        byte[] md5Ret = getSecurityStrategy().MD5(keys);
        // The trailing 32 bytes must match MD5(keys) as text, ignoring case; otherwise it returns
        // with hashKey and keyBytes unchanged.
        if (!(new String(hashTemp).toLowerCase()).equals(new String(md5Ret).toLowerCase())) {
            // hash验证失败
            return;
        }
        hashKey = new byte[32];
        System.arraycopy(keys, keys.length - 32, hashKey, 0, 32);
        byte[] dataTemp = new byte[keys.length - 32];
        System.arraycopy(keys, 0, dataTemp, 0, keys.length - 32);
        // Reads hashKey's first two characters as hex digits, so "1A" gives 1*16+10 = 26
        // orientation bytes before keyBytes; a non-hex character makes indexOf return -1.
        int l = (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase((char) hashKey[0])) * 16 + (byte) "0123456789ABCDEF".indexOf(Character.toUpperCase((char) hashKey[1]));
        byte[] orientationBytes = new byte[l];
        System.arraycopy(dataTemp, 0, orientationBytes, 0, l);
        keyBytes = new byte[dataTemp.length - orientationBytes.length];
        System.arraycopy(dataTemp, orientationBytes.length, keyBytes, 0, keyBytes.length);

        String keybase64String = bytesToString(keyBase64Decode);
        String orientation = bytesToString(orientationBytes);
        String key = bytesToString(keyBytes);
        String hash = bytesToString(hashKey);

        String hashTempString = bytesToString(hashTemp);
        String keyString = bytesToString(keys);
        String md5RetString = bytesToString(md5Ret);
    }

    /**
     * Builds len characters, each chosen by a fair coin flip to be a lowercase letter a–z or a
     * digit 0–9; getFirstKey asks for 16.
     */
    public String getRandom(int len) {
        SecureRandom sr = new SecureRandom();
        String result = "";
        for (int i = 0; i < len; i++) {
            String charOrNum;
            // 输出字母还是数字
            if (sr.nextInt(2) % 2 == 0) {
                charOrNum = "char";
            } else {
                charOrNum = "num";
            }
            if ("char".equalsIgnoreCase(charOrNum)) { // 字符串
                int choice = 97; // 取得两种情况的开始值
                result += (char) (sr.nextInt(26) + choice);
            } else if ("num".equalsIgnoreCase(charOrNum)) { // 数字
                result += String.valueOf(sr.nextInt(10));
            }
        }
        return result;
    }

    // rethrows a checked throwable from the aspect without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Called once six digits are held; head and rearPlainPwd are the dialog's own live lists, so a
     * later clearCurrentPwd empties them.
     */
    public interface InputCompleteListener {
        void inputComplete(List<String> head, String rearEncryptedPwd, List<String> rearPlainPwd);
    }

    public SecurityPayKBDialog setOnInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The texts reach the views on the next show.
     */
    public SecurityPayKBDialog setTitle(String title, String titleKb) {
        this.title = title;
        this.titleKb = titleKb;
        return this;
    }
}
