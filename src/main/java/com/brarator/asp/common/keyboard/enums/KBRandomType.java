package com.brarator.asp.common.keyboard.enums;

/**
 * 键盘按键随机控制类型
 *
 */
public enum KBRandomType {
    /**
     * Declaration order sets ordinal(), so reordering changes any stored or compared ordinals.
     */
    ALL,  //键盘所有按键随机
    NONE,  //键盘所有按键不随机，小数点、“X”删除键随机不受影响
    ABC,  //键盘26英文按键随机
    NUMBER,  //键盘0-9数字按键随机
    SYMBOL, //键盘标点按键随机
    ABCNUMBER,//键盘26英文和0-9数字按键随机
    NUMBERSYMBOL,//键盘0-9数字和标点按键随机
    ABCSYMBOL, //键盘26英文和标点按键随机
}
