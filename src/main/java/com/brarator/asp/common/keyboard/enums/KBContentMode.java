/*
 * Two display modes for key values while the keyboard encrypts input.
 */
package com.brarator.asp.common.keyboard.enums;

/**
 * 加密时键盘输入操作展示样式
 *
 */
public enum KBContentMode {
    VISABLE,    //键盘按键值可见，操作所见即所得
    INVISABLE  //键盘按键值不可见，操作所见即不所得
}
