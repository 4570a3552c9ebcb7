/*
 * Watches one EditText and, once its text is empty, clears the encrypted and plain value lists the
 * keyboard keeps for that field, so nothing entered before the clear remains in them.
 */
package app.keyboard.ui;

import android.text.Editable;
import android.widget.EditText;

import com.brarator.asp.common.keyboard.KeyboardUtil;

import java.util.List;

public class KeywordWatcher extends  KeyboardUtil.EditTextWatcher{
    public final KeyboardUtil keyboard;

    public KeywordWatcher(KeyboardUtil keyboard, EditText editText) {
        super(editText);
        this.keyboard = keyboard;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            List<String> ciphertextList = keyboard.encryptedValues.get(editText);
            List<String> plaintextList = keyboard.plainValues.get(editText);
            // Nothing is cleared unless the keyboard holds both lists for this field.
            if (ciphertextList != null && plaintextList != null) {
                ciphertextList.clear();
                plaintextList.clear();
            }
        }
    }
}
