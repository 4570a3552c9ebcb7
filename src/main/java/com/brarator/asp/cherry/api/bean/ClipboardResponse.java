/*
 * Immutable pair of a clipboard content type and its text. Both are fixed in the constructor and
 * read only through getters.
 */
package com.brarator.asp.cherry.api.bean;

import com.brarator.asp.cherry.api.enums.ClipBoardTypeEnum;

/**
 * 剪切板内容
 */
public class ClipboardResponse {

    private ClipBoardTypeEnum clipBoardTypeEnum; // 剪切板类型枚举

    private String clipboardContent; // 剪切板内容

    public ClipboardResponse(ClipBoardTypeEnum clipBoardTypeEnum, String clipboardContent) {
        this.clipBoardTypeEnum = clipBoardTypeEnum;
        this.clipboardContent = clipboardContent;
    }

    public ClipBoardTypeEnum getClipBoardTypeEnum() {
        return clipBoardTypeEnum;
    }

    public String getClipboardContent() {
        return clipboardContent;
    }

}
