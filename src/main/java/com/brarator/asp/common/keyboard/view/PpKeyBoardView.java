/*
 * Draws a keyboard over the stock KeyboardView rendering and restyles selected keys according to
 * which of KeyboardUtil's three keyboards is current. onDraw lets the base class draw every key
 * first. It then walks the current keyboard's keys and, matching on key code, paints a replacement
 * background, a centred icon and/or a label over them. The keyboard is held in the static
 * currentKeyboard, which onDraw refreshes and drawKeyLabel reads again, so the helpers rely on
 * onDraw having set it. While drawing the numeric keyboard it also records rightType, which
 * getRightType returns.
 */
package com.brarator.asp.common.keyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.brarator.asp.common.keyboard.KeyboardUtil;
import com.brarator.asp.common.keyboard.R;

import java.util.List;

public class PpKeyBoardView extends KeyboardView {

    public Context context;
    /**
     * Static, so shared by all instances; it is reassigned from KeyboardUtil.getKeyBoardType() on
     * every draw, and drawKeyLabel compares it to choose colour and layout.
     */
    public static Keyboard currentKeyboard;
    // type of the bottom-right key, derived from the numeric keyboard's key codes
    public int rightType = 1;

    public PpKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float density = this.context.getResources().getDisplayMetrics().density;
    }

    public PpKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        float density = this.context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base draw must run first, because the custom backgrounds and labels below are
        // painted over the stock key rendering; drawn earlier, they would be covered by it.
        super.onDraw(canvas);
        // Refreshed before any helper runs, because drawKeyLabel branches on this static value.
        currentKeyboard = KeyboardUtil.getKeyBoardType();
        List<Keyboard.Key> keys = currentKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Only keys whose first code matches one of the cases below are restyled; every other
            // key keeps the stock look from super.onDraw.
            if (currentKeyboard.equals(KeyboardUtil.numKeyboard)) {
                // rightType follows the keys in list order, so if several of these codes occur the
                // last matching key decides it; keys with codes 0 and then 46 leave it at 3. If
                // none match, it keeps its previous value, initially 1.
                if (key.codes[0] == 0) {
                    rightType = 1;
                } 
                else if (key.codes[0] == 88) {
                    rightType = 2;
                }
                else if (key.codes[0] == 46) {
                    rightType = 3;
                }
                else if (key.codes[0] == -4&&key.label.equals("完成")) {
                    rightType = 4;
                }
                else if (key.codes[0] == -4&&key.label.equals("下一项")) {
                    rightType = 5;
                }
                // On the numeric keyboard the -5 key gets a background and centred icon but no
                // label.
                if (key.codes[0] == -5) {
                    drawKeyIconAndBackground(R.drawable.skb_btn_keyboard_key_spec_selector, R.drawable.skb_abc_delete, canvas, key);
                }
                // An unlabelled -3 key passes through drawKeyLabel, which draws the key's own icon
                // in the key's centre instead of text.
                if (key.codes[0] == -3 && key.label == null) {
                    drawKeyBackground(R.drawable.skb_btn_keyboard_key_spec_selector, canvas, key);
                    drawKeyLabel(canvas, key);
                }
                // Here -4 matches any non-null label, so a -4 key with either label gets the
                // background and its text.
                if (key.codes[0] == 0 || key.codes[0] == 741741 || key.codes[0] == 88 || (key.codes[0] == -4 && key.label != null) || key.codes[0] == 46) {
                    drawKeyBackground(R.drawable.skb_btn_keyboard_key_spec_selector, canvas, key);
                    drawKeyLabel(canvas, key);
                }
            } else if (currentKeyboard.equals(KeyboardUtil.abcKeyboard)) {
                if (key.codes[0] == -5) {
                    drawKeyIconAndBackground(R.drawable.skb_btn_keyboard_key_spec_selector, R.drawable.skb_abc_delete, canvas, key);
                    // drawKeyLabel returns at once for an unlabelled abc key, so an icon-only key
                    // shows just the icon.
                    drawKeyLabel(canvas, key);
                }
                if (key.codes[0] == -1) {
                    drawKeyIconAndBackground(R.drawable.skb_btn_keyboard_key_spec_selector, R.drawable.skb_abc_shift, canvas, key);
                    drawKeyLabel(canvas, key);
                }
                if (key.codes[0] == 123123 || key.codes[0] == 789789) {
                    drawKeyBackground(R.drawable.skb_btn_keyboard_key_spec_selector, canvas, key);
                    drawKeyLabel(canvas, key);
                }
            } else if (currentKeyboard.equals(KeyboardUtil.symbolKeyboard)) {
                if (key.codes[0] == 123123 || key.codes[0] == 456456) {
                    drawKeyBackground(R.drawable.skb_btn_keyboard_key_spec_selector, canvas, key);
                    drawKeyLabel(canvas, key);
                }
                if (key.codes[0] == -5) {
                    drawKeyIconAndBackground(R.drawable.skb_btn_keyboard_key_spec_selector, R.drawable.skb_abc_delete, canvas, key);
                }
            }
        }
    }

    /**
     * Stretches bgResId over the key's full rectangle, then draws iconResId at its intrinsic size,
     * centred. The offset is half the spare space: a 120 px key with a 48 px icon gets left =
     * key.x + 36, and integer division drops any odd pixel.
     */
    public final void drawKeyIconAndBackground(int bgResId, int iconResId, Canvas canvas, Keyboard.Key key) {
        Drawable drawable = context.getResources().getDrawable(bgResId);
        int[] drawableState = key.getCurrentDrawableState();
        // The pressed/checked drawable state is applied only to keys whose first code is non-zero,
        // so a code-0 key always shows the background's default state.
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
        Drawable drawable1 = context.getResources().getDrawable(iconResId);
        int left = key.x + (key.width - drawable1.getIntrinsicWidth()) / 2;
        int top = key.y + (key.height - drawable1.getIntrinsicHeight()) / 2;
        drawable1.setBounds(left, top, left + drawable1.getIntrinsicWidth(), top + drawable1.getIntrinsicHeight());
        drawable1.draw(canvas);
    }

    /**
     * The same background step as drawKeyIconAndBackground, without an icon.
     */
    public final void drawKeyBackground(int bgResId, Canvas canvas, Keyboard.Key key) {
        Drawable drawable = context.getResources().getDrawable(bgResId);
        int[] drawableState = key.getCurrentDrawableState();
        if (key.codes[0] != 0) {
            drawable.setState(drawableState);
        }
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    /**
     * Draws the key's label centred in the key, in black or in skb_color_3c3c3c, with the layout
     * chosen by currentKeyboard; on the numeric keyboard an unlabelled key gets its own icon drawn
     * instead.
     */
    public final void drawKeyLabel(Canvas canvas, Keyboard.Key key) {
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        // Code 46 gets the larger 70 text size; every other label uses 56.
        paint.setTextSize(key.codes[0] == 46 ? 70f : 56f);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        if (currentKeyboard.equals(KeyboardUtil.numKeyboard)) {
            if (key.label == null) {
                if (key.codes[0] == -3) {
                    Drawable drawable = key.icon;
                    // The icon box is the middle tenth of the width and the middle quarter of the
                    // height, whatever the icon's intrinsic size; a 200×160 key gives x+90..x+110
                    // and y+60..y+100.
                    drawable.setBounds(key.x + 9 * key.width / 20, key.y + 3 * key.height / 8, key.x + 11 * key.width /
                            20,
                            key.y + 5 * key.height / 8);
                } else if (key.codes[0] == -5) {
                    Drawable drawable = key.icon;
                    // The box spans 40–60% of the width and 32.8–67.2% of the height, with each
                    // edge truncated to int; a 200×160 key gives x+80..x+120 and y+52..y+107.
                    drawable.setBounds(key.x + (int) (0.4 * key.width), key.y + (int) (0.328 * key.height), key.x + (int)
                            (0.6 * key.width),
                            key.y + (int) (0.672 * key.height));
                } else {
                    // Unlabelled numeric keys with any other code draw nothing here.
                    return;
                }
                key.icon.draw(canvas);
                return;
            }
            // Align.CENTER centres the text horizontally, and the baseline sits half the
            // text-bounds height below the key centre, which roughly centres the glyphs; key.y 0,
            // height 100 and bounds height 40 put the baseline at 70.
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), rect);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + rect.height() / 2,
                    paint);
        } else if (currentKeyboard.equals(KeyboardUtil.abcKeyboard)) {
            if (key.label == null) {
                return;
            }
            paint.setColor(context.getResources().getColor(R.color.skb_color_3c3c3c));
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), rect);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + rect.height() / 2,
                    paint);
        } else if (currentKeyboard.equals(KeyboardUtil.symbolKeyboard)) {
            // This branch reads key.label directly, so it expects a labelled key; onDraw reaches
            // it only for codes 123123 and 456456.
            paint.setColor(context.getResources().getColor(R.color.skb_color_3c3c3c));
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), rect);
            canvas.drawText(key.label.toString(), key.x + key.width / 2, key.y + key.height / 2 + rect.height() / 2,
                    paint);
        }
    }

    /**
     * Reflects the last numeric-keyboard draw; drawing the other keyboards leaves it unchanged.
     */
    public int getRightType() {
        return rightType;
    }

}
