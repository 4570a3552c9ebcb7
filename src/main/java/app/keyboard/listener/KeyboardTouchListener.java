/*
 * On finger lift, shows the KeyboardUtil keyboard when the touched field differs by id from the
 * current one or none is set. Otherwise it only repositions the cursor.
 */
package app.keyboard.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brarator.asp.common.keyboard.KeyboardUtil;
import com.brarator.asp.common.keyboard.enums.KBInputType;

public class KeyboardTouchListener implements View.OnTouchListener{
    public KeyboardUtil keyboardUtil;
    public KBInputType inputType=KBInputType.INPUTTYPE_NUM;
    public KeyboardTouchListener(KeyboardUtil keyboardUtil, KBInputType inputType) {
        this.keyboardUtil = keyboardUtil;
        this.inputType=inputType;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // v is cast to EditText in both branches, so this listener must only be attached to
            // EditText views.
            if (keyboardUtil!=null &&keyboardUtil.getEd()!=null && v.getId()!=keyboardUtil.getEd().getId() || keyboardUtil!=null && keyboardUtil.getEd()==null) {// 之前有其他输入框显示过键盘
                keyboardUtil.showKeyBoardLayout((EditText) v,inputType);
            } else {// 获取焦点不想显示键盘
                if (keyboardUtil != null)
                    keyboardUtil.setKeyBoardCursorNew((EditText) v);

            }

        }
        // Not consuming the touch lets the field's default handling continue after this one.
        return false;
    }
}
