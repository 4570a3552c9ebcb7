package com.brarator.asp.common.keyboard.enums;

/**
 * @Description: 密码输入的类型
 */
public enum KBStyleType {
    /**
     * Declaration order sets ordinal(), so reordering changes any stored or compared ordinals.
     */
    KBStyle_INPUT_ZS, //密码输入框
    KBStyle_INPUT_GD,//密码输入框
}
