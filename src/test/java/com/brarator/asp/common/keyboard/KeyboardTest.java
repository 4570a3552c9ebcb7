package com.brarator.asp.common.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.common.keyboard.bean.ETInputTypeBean;
import com.brarator.asp.common.keyboard.enums.KBInputType;
import com.brarator.asp.common.keyboard.enums.KBRandomType;
import com.brarator.asp.common.keyboard.enums.KBStyleType;
import com.brarator.asp.common.keyboard.enums.KBTheme;
import com.brarator.asp.common.keyboard.view.AspKeyBoardView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The secure keyboard after a handshake against the stand-in, set up as LoginFragment does:
 * typed keys give the encrypted value the server opens with its commonKey; random order, key
 * preview; the legacy keyboard.
 */
public class KeyboardTest extends SharedSessionTestBase {

    private Activity activity;
    private FrameLayout root;
    private EditText password;

    private void handshakeAndScreen() {
        assertNotNull("the handshake sets the keyboard seed", AspKeyboardManager.getSpeed());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        password = new EditText(activity);
        root.addView(password);
        activity.setContentView(root);
    }

    /** LoginFragment's keyboard on the password field, shown by focusing it. */
    private AspKeyboardUtil loginKeyboard(KBRandomType randomType) {
        AspKeyboardUtil keyboard = AspKeyboardManager.with(activity)
                .setRootView(root)
                .setKBStyleType(KBStyleType.KBStyle_INPUT_ZS)
                .setInputType(KBInputType.INPUTTYPE_ABC)
                .setRandomType(randomType)
                .setKeyboardTip("keyboard")
                .setTheme(KBTheme.WHITE)
                .skipSecurityStrategy(false)
                .showInputPwdText(true)
                .setSwitchVisable(View.VISIBLE)
                .into(new ETInputTypeBean(password, KBInputType.INPUTTYPE_ABC));
        password.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keyboard shown", keyboard.getKeyboardState());
        return keyboard;
    }

    private static Button key(View layout, String label) {
        List<Button> found = new ArrayList<>();
        collect(layout, label, found);
        assertEquals("one key " + label, 1, found.size());
        return found.get(0);
    }

    private static void collect(View view, String label, List<Button> found) {
        if (view instanceof Button && view.isShown() && label.equals(((Button) view).getText().toString())) {
            found.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), label, found);
            }
        }
    }

    private static List<String> labels(AspKeyBoardView view, int[] ids) {
        List<String> labels = new ArrayList<>();
        for (int id : ids) {
            labels.add(((TextView) view.findViewById(id)).getText().toString());
        }
        return labels;
    }

    @Test
    public void typedTextOpensOnTheServer() throws Throwable {
        handshakeAndScreen();
        AspKeyboardUtil keyboard = loginKeyboard(KBRandomType.ALL);
        String[] typed = {"s", "e", "c", "r", "e", "t"};
        for (String label : typed) {
            key(keyboard.getKeyBoardLayout(), label).performClick();
        }
        // The letters' "123" key switches to the digits.
        keyboard.keyboard.findViewById(R.id.skb_nkb_qwerty_btn_number).performClick();
        key(keyboard.getKeyBoardLayout(), "7").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("secret7", password.getText().toString());
        assertEquals("secret7", keyboard.getPlaintextPassword(password));
        String encrypted = keyboard.getEncryptPassword(password);
        assertTrue(encrypted, !encrypted.contains("secret"));
        assertEquals("secret7", server.openKeyboardInput(encrypted));
    }

    @Test
    public void randomOrderChangesTheLetterKeys() {
        handshakeAndScreen();
        AspKeyboardUtil keyboard = loginKeyboard(KBRandomType.ALL);
        int[] letterIds = keyboard.keyboard.layoutButtonIds[1];
        List<String> random = labels(keyboard.keyboard, letterIds);

        // The switch on the keyboard turns random order off: the letters go back to qwerty.
        keyboard.randomSortButton.performClick();
        List<String> normal = labels(keyboard.keyboard, letterIds);
        assertEquals("qwertyuiopasdfghjklzxcvbnm", String.join("", normal).toLowerCase());
        assertNotEquals(normal, random);
        List<String> sorted = new ArrayList<>(random);
        sorted.sort(null);
        List<String> sortedNormal = new ArrayList<>(normal);
        sortedNormal.sort(null);
        assertEquals("the same keys, moved", sortedNormal, sorted);
    }

    @Test
    public void touchedKeyShowsEnlargedPreview() {
        handshakeAndScreen();
        AspKeyboardUtil keyboard = loginKeyboard(KBRandomType.NONE);
        Button key = key(keyboard.getKeyBoardLayout(), "g");
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        AspKeyBoardView view = keyboard.keyboard;
        assertNotNull(view.popupWindow);
        assertTrue("preview shown", view.popupWindow.isShowing());
        assertEquals("g", view.popupWindow.buttonText.getText().toString());

        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue("preview gone", !view.popupWindow.isShowing());
        assertEquals("g", password.getText().toString());
    }

    @Test
    public void cancelledTouchTypesNothing() {
        handshakeAndScreen();
        AspKeyboardUtil keyboard = loginKeyboard(KBRandomType.NONE);
        Button key = key(keyboard.getKeyBoardLayout(), "g");
        long now = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals("", password.getText().toString());
    }

    @Test
    public void legacyKeyboardTypesIntoItsField() {
        handshakeAndScreen();
        KeyboardUtil keyboard = new KeyboardUtil(activity)
                .setRootView(root)
                .setInputType(KBInputType.INPUTTYPE_ABC)
                .into(new ETInputTypeBean(password, KBInputType.INPUTTYPE_ABC));
        password.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keyboard shown", keyboard.getKeyboardState());

        for (String label : new String[]{"o", "k"}) {
            keyboard.keyActionListener.onKey(code(keyboard.keyboardView.getKeyboard(), label), null);
        }
        keyboard.keyActionListener.onKey(Keyboard.KEYCODE_DELETE, null);
        keyboard.keyActionListener.onKey(code(keyboard.keyboardView.getKeyboard(), "n"), null);

        assertEquals("on", keyboard.getPlaintextPassword(password));
        assertEquals(2, password.getText().length());
        assertEquals("on", server.openKeyboardInput(keyboard.getEncryptPassword(password)));
    }

    private static int code(Keyboard keyboard, String label) {
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.label != null && label.contentEquals(key.label)) {
                return key.codes[0];
            }
        }
        throw new AssertionError("no key " + label);
    }
}
