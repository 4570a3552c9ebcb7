/*
 * Pairs an EditText with the KBInputType its keyboard should use; both public fields are assigned
 * in the constructor and can also be read through getters.
 */
package com.brarator.asp.common.keyboard.bean;

import android.widget.EditText;

import com.brarator.asp.common.keyboard.enums.KBInputType;

public class ETInputTypeBean {
    public EditText editText;
    public KBInputType kbInputType;

    public ETInputTypeBean(EditText editText, KBInputType kbInputType) {
        this.editText = editText;
        this.kbInputType = kbInputType;
    }

    public EditText getEditText() {
        return editText;
    }

    public KBInputType getKbInputType() {
        return kbInputType;
    }
}
