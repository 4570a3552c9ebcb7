package com.brarator.asp.cherry.mpsui.dialog.interfaces;

/**
 * Item click of a BottomMenu: the item's text and its position.
 */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
