/*
 * Two color schemes, each pairing a keyboard background with contrasting key text.
 */
package com.brarator.asp.common.keyboard.enums;

public enum KBTheme {
    DARK,    //深色键盘底色，浅色按键字体色
    WHITE   //浅色键盘底色，深色按键字体色
}
