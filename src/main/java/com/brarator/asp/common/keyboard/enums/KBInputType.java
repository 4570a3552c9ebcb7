/*
 * Keyboard layouts; NumberDialog sets up its dot key from the last three values, and the first
 * four are deprecated.
 */
package com.brarator.asp.common.keyboard.enums;

public enum KBInputType {
    @Deprecated
    INPUTTYPE_NUM,
    @Deprecated
    INPUTTYPE_NUM_FINISH,
    @Deprecated
    INPUTTYPE_NUM_POINT,
    @Deprecated
    INPUTTYPE_NUM_NEXT,
    INPUTTYPE_ABC,
    INPUTTYPE_SYMBOL,
    INPUTTYPE_NUM_ABC,
    INPUTTYPE_NUM_POINT_DELETE,
    INPUTTYPE_NUM_DELETE,
    INPUTTYPE_NUM_X
}
