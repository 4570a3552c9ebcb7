package com.brarator.asp.common.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarator.asp.cherry.SharedSessionTestBase;
import com.brarator.asp.common.keyboard.enums.KBInputType;
import com.brarator.asp.common.keyboard.view.NumberDialog;
import com.brarator.asp.common.keyboard.view.SecurityPayKBDialog;
import com.brarator.asp.common.keyboard.view.SecurityPayKBDialogStyleGd;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The 6-digit pay dialogs and the number dialog after a handshake: the input they hand their
 * listener, encrypted with the handshake seed, opens on the stand-in as what was pressed.
 */
public class PayDialogTest extends SharedSessionTestBase {

    private Activity activity() {
        assertNotNull("the handshake sets the keyboard seed", AspKeyboardManager.getSpeed());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void press(Dialog dialog, String digits) {
        for (char digit : digits.toCharArray()) {
            key(dialog.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button key(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = key(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void payDialogCompletesAtSixDigits() {
        List<String> plain = new ArrayList<>();
        String[] encrypted = new String[1];
        SecurityPayKBDialog dialog = new SecurityPayKBDialog(activity())
                .setOnInputCompleteListener((keys, pwd, plainPwd) -> {
                    encrypted[0] = pwd;
                    plain.addAll(plainPwd);
                });
        dialog.show();
        press(dialog, "80");
        dialog.findViewById(R.id.button_del).performClick();
        press(dialog, "24681");

        assertEquals("824681", String.join("", plain));
        assertEquals("824681", server.openKeyboardInput(encrypted[0]));
        // The cancel key closes it.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gdPayDialogReturnsOnConfirm() {
        String[] encrypted = new String[1];
        SecurityPayKBDialogStyleGd dialog = new SecurityPayKBDialogStyleGd(activity())
                .setOnInsureCompleteListener(pwd -> encrypted[0] = pwd);
        dialog.setKeyNumRandom(true);
        dialog.show();
        press(dialog, "135790");
        dialog.findViewById(R.id.button_nothing).performClick();

        assertEquals("135790", server.openKeyboardInput(encrypted[0]));
    }

    @Test
    public void numberDialogReturnsItsInput() {
        List<String> plain = new ArrayList<>();
        String[] encrypted = new String[1];
        NumberDialog dialog = new NumberDialog(activity(), KBInputType.INPUTTYPE_NUM_POINT_DELETE, "12")
                .setOnInputCompleteListener((keys, input, original) -> {
                    encrypted[0] = input;
                    plain.clear();
                    plain.addAll(original);
                });
        dialog.show();
        press(dialog, "3.5");

        assertEquals("the initial text and the keys pressed", "123.5", String.join("", plain));
        assertEquals("123.5", server.openKeyboardInput(encrypted[0]));
    }
}
