package com.brarator.asp.common.keyboard.enums;

/**
 * @Description: 密码输入的类型
 */
public enum KBPayStyleType {
    /**
     * Declaration order sets ordinal(), so reordering changes any stored or compared ordinals.
     */
    KBPayStyle_PASS,      //密码输入框支付键盘背景,密码显示
    KBPayStyle_PASS_INFO, //密码输入框支付键盘背景,交个信息提示
}
