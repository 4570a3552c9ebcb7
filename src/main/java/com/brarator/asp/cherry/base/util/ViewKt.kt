/*
 * Extension functions that tie the enabled state of views to the text in EditText fields, and that
 * wire up the keyboard search key. Both watcher functions first force a default enabled state,
 * then recompute it in afterTextChanged after each edit. Text already in a field is not checked
 * until the first change, so the default holds until then. The View variant attaches one shared
 * watcher to every field and returns it, so the caller can remove it later.
 */
package com.brarator.asp.cherry.base.util

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

/**
 * 为多个子View设置EditText依赖
 * @param views Array<View> 多个子View
 * @param defEnabled Boolean 默认enabled状态
 * @param minLength Int 传入EditTextminLength
 */
fun EditText.addViewEnableWatcher(
    views: Array<View>,
    defEnabled: Boolean = false,
    minLength: Int = 0
) {
    // This default applies until the first edit; text already in the field is not evaluated here.
    views.forEach {
        it.isEnabled = defEnabled
    }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            views.forEach {
                // A minLength of 0 means the text only has to be non-blank. Otherwise the raw
                // length counts, whitespace included, so minLength 3 enables on "  a".
                if (minLength == 0) {
                    it.isEnabled = s.toString().isNotBlank()
                } else {
                    it.isEnabled = s.toString().length >= minLength
                }
            }
        }
    })
}

/**
 * 给子控件设置EditText依赖
 * @receiver View 子控件
 * @param editTexts Array<out EditText> 多个EditText
 * @param defEnabled Boolean 默认enabled状态
 * @param selector Function1<EditText, Boolean>? 自定义EditText是否为空的筛选器
 * @param watcherListener Function1<Boolean, Unit> 自定义EditText的改变监听者
 * @return TextWatcher
 */
@JvmOverloads
fun View.addViewEnableWatcher(
    vararg editTexts: EditText,
    defEnabled: Boolean = false,
    selector: ((EditText) -> Boolean)? = null,
    watcherListener: ((Boolean) -> Unit)? = null
): TextWatcher {
    isEnabled = defEnabled
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {

            // 默认开关按钮使能的开关方法，所有EditText是否都不为空
            val enableBlock: (EditText) -> Boolean = { editText ->
                editText.text.toString().isNotBlank()
            }
            // Once def is false it stays false, and the && skips the check for later fields. For
            // fields "a", "", "b" the fold goes true, false, false.
            val enableSelector: (Boolean, EditText) -> Boolean = { def, editText ->
                def && (selector?.invoke(editText) ?: enableBlock(editText))
            }
            // With no editTexts the fold returns true, but no watcher is attached, so this never
            // runs.
            val enable = editTexts.fold(true, enableSelector)
            // invoke returns Unit, which is non-null, so run executes only when no listener is
            // given. A supplied listener replaces the default isEnabled update.
            watcherListener?.invoke(enable) ?: run { isEnabled = enable }
        }

    }
    // The same watcher is on every field, so editing any one of them re-evaluates all of them.
    editTexts.forEach { it.addTextChangedListener(watcher) }
    return watcher
}

/**
 * 键盘搜索键设置
 * @receiver EditText
 * @param callback Function1<TextView, Unit>
 */
fun EditText.setKeyboardSearchListener(callback: (TextView) -> Unit) {
    imeOptions = EditorInfo.IME_ACTION_SEARCH
    // Single-line mode makes Enter send the search action instead of inserting a newline.
    isSingleLine = true
    // KEYCODE_UNKNOWN is 0, so an actionId of 0 also triggers the callback. Returning true
    // consumes the action; false leaves it to default handling.
    setOnEditorActionListener { v, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == KeyEvent.KEYCODE_UNKNOWN
        ) {
            callback(v)
            return@setOnEditorActionListener true
        }
        return@setOnEditorActionListener false
    }
}
