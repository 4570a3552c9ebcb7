/*
 * Keyboard view that inflates one of several key layouts into itself and registers itself as click
 * and touch listener on their buttons. A click enters onClick, which builds an AspectJ join point
 * and hands a closure to OnClickAspect's around advice; that closure calls onClickAroundBody0,
 * which deletes, toggles letter case, switches layout through the listener's AspKeyboardUtil, or
 * inserts the button text. Touches swap pressed backgrounds, show a highlight popup and perform
 * the click on release. initKeyboard must run before any touch or character click, because
 * onTouch, delete and saveText use the keyboardUtil and editText it stores.
 */
package com.brarator.asp.common.keyboard.view;

import app.keyboard.listener.KeyboardTag;
import app.popup.HighLightPopupWindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarator.asp.common.keyboard.AspKeyboardUtil;
import com.brarator.asp.common.keyboard.R;
import com.brarator.asp.common.keyboard.enums.KBInputType;
import com.brarator.asp.common.keyboard.enums.KBStyleType;
import com.brarator.asp.common.keyboard.enums.KBTheme;
import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 仅封装了键盘view，与AspKeyboardUtil结合使用，键盘相关的工作
 * 交给AspKeyboardUtil来完成
 * 
 */
public class AspKeyBoardView extends LinearLayout implements View.OnClickListener, View.OnTouchListener{
	
	/**
	 * onClick 的切面连接点
	 */
	private static JoinPoint.StaticPart onClickStaticPart = null;

	static {
		// Runs once at class load, so onClick never builds a join point from the null initial
		// value of onClickStaticPart.
		initJoinPoints();
	}

	/**
	 * None of the constructors inflates keys; the view stays empty until initKeyboard is called.
	 */
	public AspKeyBoardView(Context context) {
		super(context);
	}
	
	public AspKeyBoardView(Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AspKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Boxed flag for the shift state; it is only reset in initKeyboard and flipped by the shift
	 * key, and the letter case itself lives only in the button texts.
	 */
	public Boolean shifted = false;
	/**
	 * Field that saveText writes into for character keys; layout-switch keys use the listener's
	 * keyboardUtil.ed instead of this field.
	 */
	public EditText editText;
	/**
	 * AspKeyboardUtil对象， 核心类
	 */
	public AspKeyboardUtil keyboardUtil;
	
	/**
	 * 字母键id
	 */
	public int qwertyButtonIds[] = new int[] { 
			// a-z 键盘上的字母  根据键盘上的键位顺序排列
			 R.id.skb_nkb_qwerty_btn_113, R.id.skb_nkb_qwerty_btn_119, 
			 R.id.skb_nkb_qwerty_btn_101, R.id.skb_nkb_qwerty_btn_114, 
			 R.id.skb_nkb_qwerty_btn_116, R.id.skb_nkb_qwerty_btn_121, 
			 R.id.skb_nkb_qwerty_btn_117, R.id.skb_nkb_qwerty_btn_105, 
			 R.id.skb_nkb_qwerty_btn_111, R.id.skb_nkb_qwerty_btn_112,
			 R.id.skb_nkb_qwerty_btn_97, R.id.skb_nkb_qwerty_btn_115, 
			 R.id.skb_nkb_qwerty_btn_100, R.id.skb_nkb_qwerty_btn_102, 
			 R.id.skb_nkb_qwerty_btn_103, R.id.skb_nkb_qwerty_btn_104, 
			 R.id.skb_nkb_qwerty_btn_106, R.id.skb_nkb_qwerty_btn_107,
			 R.id.skb_nkb_qwerty_btn_108, R.id.skb_nkb_qwerty_btn_122, 
			 R.id.skb_nkb_qwerty_btn_120, R.id.skb_nkb_qwerty_btn_99, 
			 R.id.skb_nkb_qwerty_btn_118, R.id.skb_nkb_qwerty_btn_98, 
			 R.id.skb_nkb_qwerty_btn_110, R.id.skb_nkb_qwerty_btn_109};
	
	/**
	 * 不同布局按钮id
	 */
	public int layoutButtonIds[][] = new int[][] {
			// 纯数字
			{ R.id.skb_nkb_number_btn_49, R.id.skb_nkb_number_btn_50, 
				R.id.skb_nkb_number_btn_51, R.id.skb_nkb_number_btn_52, 
				R.id.skb_nkb_number_btn_53, R.id.skb_nkb_number_btn_54, 
				R.id.skb_nkb_number_btn_55, R.id.skb_nkb_number_btn_56, 
				R.id.skb_nkb_number_btn_57, R.id.skb_nkb_number_btn_48, },
			// 字母
			{ R.id.skb_nkb_qwerty_btn_113, R.id.skb_nkb_qwerty_btn_119, 
				R.id.skb_nkb_qwerty_btn_101, R.id.skb_nkb_qwerty_btn_114, 
				R.id.skb_nkb_qwerty_btn_116, R.id.skb_nkb_qwerty_btn_121, 
				R.id.skb_nkb_qwerty_btn_117, R.id.skb_nkb_qwerty_btn_105, 
				R.id.skb_nkb_qwerty_btn_111, R.id.skb_nkb_qwerty_btn_112,
				R.id.skb_nkb_qwerty_btn_97, R.id.skb_nkb_qwerty_btn_115, 
				R.id.skb_nkb_qwerty_btn_100, R.id.skb_nkb_qwerty_btn_102, 
				R.id.skb_nkb_qwerty_btn_103, R.id.skb_nkb_qwerty_btn_104, 
				R.id.skb_nkb_qwerty_btn_106, R.id.skb_nkb_qwerty_btn_107,
				R.id.skb_nkb_qwerty_btn_108, R.id.skb_nkb_qwerty_btn_122, 
				R.id.skb_nkb_qwerty_btn_120, R.id.skb_nkb_qwerty_btn_99, 
				R.id.skb_nkb_qwerty_btn_118, R.id.skb_nkb_qwerty_btn_98, 
				R.id.skb_nkb_qwerty_btn_110, R.id.skb_nkb_qwerty_btn_109 },
			// 特殊字符
			{ R.id.skb_nkb_symbols_btn_33, R.id.skb_nkb_symbols_btn_64,
				R.id.skb_nkb_symbols_btn_35, R.id.skb_nkb_symbols_btn_36,
				R.id.skb_nkb_symbols_btn_37, R.id.skb_nkb_symbols_btn_94,
				R.id.skb_nkb_symbols_btn_38, R.id.skb_nkb_symbols_btn_42,
				R.id.skb_nkb_symbols_btn_40, R.id.skb_nkb_symbols_btn_41,
				R.id.skb_nkb_symbols_btn_39, R.id.skb_nkb_symbols_btn_34,
				R.id.skb_nkb_symbols_btn_61, R.id.skb_nkb_symbols_btn_95,
				R.id.skb_nkb_symbols_btn_58, R.id.skb_nkb_symbols_btn_59,
				R.id.skb_nkb_symbols_btn_63, R.id.skb_nkb_symbols_btn_126,
				R.id.skb_nkb_symbols_btn_124, R.id.skb_nkb_symbols_btn_183,
				R.id.skb_nkb_symbols_btn_43, R.id.skb_nkb_symbols_btn_45,
				R.id.skb_nkb_symbols_btn_92, R.id.skb_nkb_symbols_btn_47,
				R.id.skb_nkb_symbols_btn_91, R.id.skb_nkb_symbols_btn_93,
				R.id.skb_nkb_symbols_btn_123, R.id.skb_nkb_symbols_btn_125,
				R.id.skb_nkb_symbols_btn_44, R.id.skb_nkb_symbols_btn_46,
				R.id.skb_nkb_symbols_btn_60, R.id.skb_nkb_symbols_btn_62,
				R.id.skb_nkb_symbols_btn_128, R.id.skb_nkb_symbols_btn_163,
				R.id.skb_nkb_symbols_btn_165 } };
	
	/**
	 * gd键盘按钮id
	 */
	public int enlargeButtonIds[][] = new int[][] {
			// 纯数字
			{ R.id.skb_number_symbols_btn_49, R.id.skb_number_symbols_btn_50, 
				R.id.skb_number_symbols_btn_51, R.id.skb_number_symbols_btn_52, 
				R.id.skb_number_symbols_btn_53, R.id.skb_number_symbols_btn_54, 
				R.id.skb_number_symbols_btn_55, R.id.skb_number_symbols_btn_56, 
				R.id.skb_number_symbols_btn_57, R.id.skb_number_symbols_btn_48, },
			// 字母
			{ R.id.skb_nkb_qwerty_btn_113, R.id.skb_nkb_qwerty_btn_119, 
				R.id.skb_nkb_qwerty_btn_101, R.id.skb_nkb_qwerty_btn_114, 
				R.id.skb_nkb_qwerty_btn_116, R.id.skb_nkb_qwerty_btn_121, 
				R.id.skb_nkb_qwerty_btn_117, R.id.skb_nkb_qwerty_btn_105, 
				R.id.skb_nkb_qwerty_btn_111, R.id.skb_nkb_qwerty_btn_112,
				R.id.skb_nkb_qwerty_btn_97, R.id.skb_nkb_qwerty_btn_115, 
				R.id.skb_nkb_qwerty_btn_100, R.id.skb_nkb_qwerty_btn_102, 
				R.id.skb_nkb_qwerty_btn_103, R.id.skb_nkb_qwerty_btn_104, 
				R.id.skb_nkb_qwerty_btn_106, R.id.skb_nkb_qwerty_btn_107,
				R.id.skb_nkb_qwerty_btn_108, R.id.skb_nkb_qwerty_btn_122, 
				R.id.skb_nkb_qwerty_btn_120, R.id.skb_nkb_qwerty_btn_99, 
				R.id.skb_nkb_qwerty_btn_118, R.id.skb_nkb_qwerty_btn_98, 
				R.id.skb_nkb_qwerty_btn_110, R.id.skb_nkb_qwerty_btn_109 },
			// 数字符号键盘上的特殊符号
			{ 	R.id.skb_number_symbols_btn_45, R.id.skb_number_symbols_btn_47,
				R.id.skb_number_symbols_btn_58, R.id.skb_number_symbols_btn_59,
				R.id.skb_number_symbols_btn_40, R.id.skb_number_symbols_btn_41,
				R.id.skb_number_symbols_btn_36, R.id.skb_number_symbols_btn_38,
				R.id.skb_number_symbols_btn_64, R.id.skb_number_symbols_btn_34 },			
			// 数字符号键盘上的其余特殊符号
			{ R.id.skb_number_symbols_btn_46, R.id.skb_number_symbols_btn_44,
				R.id.skb_number_symbols_btn_63, R.id.skb_number_symbols_btn_33,
				R.id.skb_number_symbols_btn_39 },
			// 符号键盘
			{ R.id.skb_number_symbols_btn_45, R.id.skb_number_symbols_btn_47,
				R.id.skb_number_symbols_btn_58, R.id.skb_number_symbols_btn_59,
				R.id.skb_number_symbols_btn_40, R.id.skb_number_symbols_btn_41,
				R.id.skb_number_symbols_btn_36, R.id.skb_number_symbols_btn_38,
				R.id.skb_number_symbols_btn_64, R.id.skb_number_symbols_btn_34,
				R.id.skb_symbols_btn_91, R.id.skb_symbols_btn_93,
				R.id.skb_symbols_btn_123, R.id.skb_symbols_btn_125, 
				R.id.skb_symbols_btn_35, R.id.skb_symbols_btn_37,
				R.id.skb_symbols_btn_94, R.id.skb_symbols_btn_42,
				R.id.skb_symbols_btn_43, R.id.skb_symbols_btn_61,
				R.id.skb_symbols_btn_95, R.id.skb_symbols_btn_92,
				R.id.skb_symbols_btn_124, R.id.skb_symbols_btn_126,
				R.id.skb_symbols_btn_60, R.id.skb_symbols_btn_62,
				R.id.skb_symbols_btn_128, R.id.skb_symbols_btn_163,
				R.id.skb_symbols_btn_165, R.id.skb_symbols_btn_183 }};
	
	/**
	 * Describes execution of onClick(View) returning void; onClick combines this shared static
	 * part with each call's target and argument.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("SourceFile", AspKeyBoardView.class);
		onClickStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.brarator.asp.common.keyboard.view.AspKeyBoardView",
						"android.view.View", "arg0", "", "void"), 0);
	}

	// 单击事件处理
	static final void onClickAroundBody0(AspKeyBoardView keyboardView, View v, JoinPoint joinPoint) {
		// Ids are tested in order, and any view whose id matches none of the special keys (space
		// and function keys included) falls through to the last branch and is typed as text; the
		// joinPoint argument is not used here.
		if (v.getId() == R.id.skb_nkb_number_btn_qwerty) { // 转换为字母键盘
			
			// Layout switching needs a listener; when none is set the key press does nothing.
			if (keyboardView.keyboardActionListener!=null) {
				// The listener must be an AspKeyboardUtil.KeyActionListener or this cast throws
				// ClassCastException; the switch uses that listener's keyboardUtil and its ed, not
				// this view's keyboardUtil field.
				AspKeyboardUtil keyboardUtil=((AspKeyboardUtil.KeyActionListener)keyboardView.keyboardActionListener).keyboardUtil;
				keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_ABC);
			} 
		} else if (v.getId() == R.id.skb_nkb_number_btn_delete ||
				v.getId() == R.id.skb_nkb_qwerty_btn_delete || 
				v.getId() == R.id.skb_nkb_symbols_btn_delete) { 
			// 以下处理删除按钮
			keyboardView.keyboardUtil.delete();
		} else if (v.getId() == R.id.skb_nkb_qwerty_btn_shift) {
			// 大小写切换
			if (keyboardView.shifted) {
				// Unshift: the flag flips first, then each letter button's text is rewritten, e.g.
				// "Q" becomes "q"; saveText later inserts whatever case the button shows.
				keyboardView.shifted = false;
				// Every id in qwertyButtonIds must resolve to a Button in the current layout,
				// otherwise the cast or getText fails.
				for (int id : keyboardView.qwertyButtonIds) {
					((Button) keyboardView.findViewById(id)).setText(((Button) keyboardView.findViewById(id)).getText().toString().toLowerCase());
				}
			} else {
				// Shift on: same loop as above but upper-casing, e.g. "q" becomes "Q".
				keyboardView.shifted = true;
				for (int id : keyboardView.qwertyButtonIds) {
					((Button) keyboardView.findViewById(id)).setText(((Button) keyboardView.findViewById(id)).getText().toString().toUpperCase());
				}
			}
		} else if (v.getId() == R.id.skb_nkb_qwerty_btn_number) { // 以下处理键盘切换
			// 字母键盘上的数字键
			if (keyboardView.keyboardActionListener!=null) {
				AspKeyboardUtil keyboardUtil=((AspKeyboardUtil.KeyActionListener)keyboardView.keyboardActionListener).keyboardUtil;
				// In GD style the letter keyboard's number key opens the symbol layout; every
				// other style opens INPUTTYPE_NUM_ABC.
				if (keyboardUtil.styleType== KBStyleType.KBStyle_INPUT_GD) {
					keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_SYMBOL);
				} else {
					keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_NUM_ABC);
				}
			} 
		} else if (v.getId() == R.id.skb_nkb_qwerty_btn_symbol 
				|| v.getId() == R.id.skb_number_symbols_btn_more) { // 切换至符号键盘
			// Both the letter keyboard's symbol key and the GD number-symbol "more" key lead to
			// INPUTTYPE_SYMBOL.
			if (keyboardView.keyboardActionListener!=null) {
				AspKeyboardUtil keyboardUtil=((AspKeyboardUtil.KeyActionListener)keyboardView.keyboardActionListener).keyboardUtil;
				keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_SYMBOL);
			} 
		} else if (v.getId() == R.id.skb_nkb_symbols_btn_number 
				|| v.getId() == R.id.skb_number_btn_more) { // 符号键盘上的切换键
			if (keyboardView.keyboardActionListener!=null) {
				AspKeyboardUtil keyboardUtil=((AspKeyboardUtil.KeyActionListener)keyboardView.keyboardActionListener).keyboardUtil;
				// Mirror of the number key above: GD style returns to letters, other styles go to
				// INPUTTYPE_NUM_ABC.
				if (keyboardUtil.styleType== KBStyleType.KBStyle_INPUT_GD) {
					keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_ABC);
				} else {
					keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_NUM_ABC);
				}
			}
		} else if (v.getId() == R.id.skb_nkb_symbols_btn_qwerty) { // 纯符号键盘切换至字母键盘
			// Symbol layout's letter key always returns to INPUTTYPE_ABC, whatever the style.
			if (keyboardView.keyboardActionListener!=null) {
				AspKeyboardUtil keyboardUtil=((AspKeyboardUtil.KeyActionListener)keyboardView.keyboardActionListener).keyboardUtil;
				keyboardUtil.showKeyBoardLayout(keyboardUtil.ed,KBInputType.INPUTTYPE_ABC);
			}
		} else { // 输入按键文字
			// A view that is not a Button makes the cast throw ClassCastException; that and any
			// failure inside saveText are caught and printed, so a bad key press does not leave
			// the click handler.
			try {
				keyboardView.keyboardUtil.saveText(((Button) v).getText(), keyboardView.editText);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}	
	}

	@Override
	public void onClick(View v) {
		// 经由 OnClickAspect 执行单击事件处理
		try {
			// Runtime join point with this view as both this and target and the clicked view as
			// its one argument.
			JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
			OnClickAspect aspect = OnClickAspect.aspectOf();
			// Order must match the indexes AjcClosure1.run reads: 0 is this view, 1 the clicked
			// view, 2 the join point.
			Object[] state = {this, v, joinPoint};
			// The aspect's around advice decides whether the closure runs, and with it
			// onClickAroundBody0.
			aspect.around(new AspKeyBoardView$AjcClosure1(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Throwables from the advice, checked ones included, are rethrown unchanged even
			// though onClick cannot declare them.
			throw sneakyThrow(throwable);
		}
	}

		@Override
		public boolean onTouch(View v, final MotionEvent event) {
			// DOWN, UP and CANCEL return true, which keeps the view's own touch handling, and so
			// its normal click detection, from running; that is why UP calls performClick itself.
			boolean handled = true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// keyboardUtil is dereferenced unguarded, so a touch before initKeyboard throws
				// NullPointerException.
				if (keyboardUtil.isShowTouchEffect())
					v.setBackgroundResource((keyboardUtil.getTheme() == KBTheme.WHITE) ? R.drawable.skb_cmbkb_btn_pressed_white : R.drawable.skb_cmbkb_btn_pressed);
				
				// One popup is created lazily, with the first touched view's context, and reused
				// for every key afterwards.
				if (popupWindow == null)
					popupWindow = new HighLightPopupWindow(v.getContext());
				// Each press bumps the counter; a delayed dismiss from an earlier release captures
				// the old value and is skipped, so a second key pressed within 100 ms keeps its
				// popup.
				popupTouchSeq++;
				
				// The popup may still show the previous key; it is hidden before being refilled
				// and repositioned.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				
				// Views that are not Buttons show an empty popup text.
				String text = "";
				if (v instanceof Button) {
					text = ((Button)v).getText().toString();
				}
				
				// 不同按键，弹框位置不同
				int popupGravity = Gravity.CENTER;
				// These key ids get START and the ones below get END; each maps to a horizontal
				// offset further down, every other key is centered.
				if (v.getId() == R.id.skb_number_symbols_btn_49 ||
						v.getId() == R.id.skb_nkb_qwerty_btn_113 ||
						v.getId() == R.id.skb_number_symbols_btn_45 ||
						v.getId() == R.id.skb_symbols_btn_91 ||
						v.getId() == R.id.skb_symbols_btn_95) {
					// START is turned into a negative x offset of the popup's width below.
					popupGravity = Gravity.START;
				} else if (v.getId() == R.id.skb_number_symbols_btn_48 ||
						v.getId() == R.id.skb_nkb_qwerty_btn_112 ||
						v.getId() == R.id.skb_number_symbols_btn_34 ||
						v.getId() == R.id.skb_symbols_btn_61 ||
						v.getId() == R.id.skb_symbols_btn_183) {
					popupGravity = Gravity.END;
				}
				
				// 设置弹框中显示的按键文字
				if (popupWindow.buttonText == null) {
					View contentRootView = popupWindow.contentView;
					if (contentRootView != null) {
						popupWindow.buttonText = (TextView) contentRootView.findViewById(R.id.text_high_light_button);
						popupWindow.buttonText.setText(text);
					}
				} else {
					popupWindow.buttonText.setText(text);
				}
				// This flag only gates showing the popup; the counter, text update and later
				// dismissal still run when it is off.
				if (keyboardUtil.isShowTouchLargeEffect()) {
					// 弹框显示在按键左侧、右侧或居中
					if (popupGravity == Gravity.START || popupGravity == Gravity.LEFT) {
						// Moves the popup left by its own width, and up by its own height from the
						// default drop-down position below the key.
						popupWindow.showAsDropDown(v, -popupWindow.contentWidth, -popupWindow.contentHeight, 0);
					} else if (popupGravity == Gravity.END || popupGravity == Gravity.RIGHT) {
						// Same vertical lift as above, but shifted right by the popup's width.
						popupWindow.showAsDropDown(v, popupWindow.contentWidth, -popupWindow.contentHeight, 0);
					} else if (popupGravity == Gravity.CENTER) {
						// Both branches reduce to (keyWidth - popupWidth) / 2: key 80, popup 120
						// gives -40 / 2 = -20; key 120, popup 80 gives 40 / 2 = 20.
						int offsetX = (popupWindow.contentWidth > v.getWidth() ? -(popupWindow.contentWidth - v.getWidth())
								: v.getWidth() - popupWindow.contentWidth) / 2;
						popupWindow.showAsDropDown(v, offsetX, -popupWindow.contentHeight, 0);
					}
				}
				break;
			// UP has no break and deliberately runs the CANCEL code below; only UP additionally
			// performs the click.
			case MotionEvent.ACTION_UP:
				
			case MotionEvent.ACTION_CANCEL:
				// Dismissal is delayed 100 ms so the popup stays briefly visible after release.
				if (popupWindow != null && popupWindow.isShowing()) {
					// Snapshot of the press counter taken at release, compared when the delayed
					// task runs.
					final int seq = popupTouchSeq;
					v.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (seq == popupTouchSeq)
								popupWindow.dismiss();
						}
					}, 100);
				}
				
				// performClick dispatches to onClick, so a touched key goes through the aspect
				// path the same as a plain click.
				if (event.getAction() == MotionEvent.ACTION_UP)
					v.performClick();
				
				// Restores the normal background for the current theme, undoing the pressed one
				// set on DOWN.
				if (keyboardUtil.isShowTouchEffect())
					v.setBackgroundResource((keyboardUtil.getTheme() == KBTheme.WHITE) ? R.drawable.skb_cmbkb_btn_normal_white : R.drawable.skb_cmbkb_btn_normal);
				break;

			default:
				// Other actions, such as moves, return false and are left to the view's own
				// handling.
				handled = false;
				break;
			}
			
			return handled;
		}
		

		/**
		 * Shared by all keys of this view; created on first touch and null before it.
		 */
		public HighLightPopupWindow popupWindow;

		/**
		 * Only compared for equality, so wrapping past the int range does not break the
		 * stale-dismiss check.
		 */
		private int popupTouchSeq;

		/**
		 * 初始化键盘内容
		 */
		public void initKeyboard(Context context, int keyboard, EditText editText, AspKeyboardUtil keyboardUtil) {
			// Clears the previous layout, since inflate below attaches the new one as a child of
			// this view.
			removeAllViews();
			// 设置 大小写默认小写
			shifted=false;
			// Both references must be stored before any key fires, as delete, saveText and onTouch
			// read them.
			this.editText = editText;
			this.keyboardUtil = keyboardUtil;

			// 加载布局，遍历id添加事件
			View view = LayoutInflater.from(context).inflate(keyboard, this);
			// 设置完全键盘上不同键的动作
			if (keyboard == R.layout.skb_n_number_layout || keyboard == R.layout.skb_n_number_layout_white) { // 纯数字键盘
				// Each id in the chosen row must exist in the inflated layout, or findViewById
				// returns null and setOnClickListener throws; digit keys get only a click
				// listener, so no popup or pressed background.
				for (int i = 0; i < layoutButtonIds[0].length; i++) {
					view.findViewById(layoutButtonIds[0][i]).setOnClickListener(this);
					// A fixed normal background is applied only when the touch effect is off; with
					// it on, backgrounds come from the layout until onTouch swaps them.
					if (!keyboardUtil.isShowTouchEffect())
						view.findViewById(layoutButtonIds[0][i]).setBackground(getResources().getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_white
								:R.drawable.skb_cmbkb_btn_normal));
				}
				// Function keys use the grey background in the white theme, whereas character keys
				// use the white one.
				findViewById(R.id.skb_nkb_number_btn_qwerty).setOnClickListener(this);
				findViewById(R.id.skb_nkb_number_btn_delete).setOnClickListener(this);
				
				if (!keyboardUtil.isShowTouchEffect()) {
					findViewById(R.id.skb_nkb_number_btn_qwerty).setBackground(getResources().
							getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_grey
									: R.drawable.skb_cmbkb_btn_normal));
					findViewById(R.id.skb_nkb_number_btn_delete)
							.setBackground(getResources().getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE 
									? R.drawable.skb_cmbkb_btn_normal_grey : R.drawable.skb_cmbkb_btn_normal));
				}
			}

			// Each layout check is a separate if; letter keys get both click and touch listeners
			// so they show the popup.
			if (keyboard == R.layout.skb_n_qwerty_layout || keyboard == R.layout.skb_n_qwerty_layout_white) {// 字母键盘
				for (int i = 0; i < layoutButtonIds[1].length; i++) {
					view.findViewById(layoutButtonIds[1][i]).setOnClickListener(this);
					view.findViewById(layoutButtonIds[1][i]).setOnTouchListener(this);
					if (!keyboardUtil.isShowTouchEffect()) {
						view.findViewById(layoutButtonIds[1][i]).setBackground(getResources()
								.getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_white
										:R.drawable.skb_cmbkb_btn_normal));
					}
				}
				// Space has no branch of its own in the click handler and is typed through the
				// fallback branch using its button text.
				findViewById(R.id.skb_nkb_qwerty_btn_shift).setOnClickListener(this);
				findViewById(R.id.skb_nkb_qwerty_btn_delete).setOnClickListener(this);
				findViewById(R.id.skb_nkb_qwerty_btn_number).setOnClickListener(this);
				findViewById(R.id.skb_nkb_qwerty_btn_space).setOnClickListener(this);
				findViewById(R.id.skb_nkb_qwerty_btn_symbol).setOnClickListener(this);

				if (!keyboardUtil.isShowTouchEffect()) {
					findViewById(R.id.skb_nkb_qwerty_btn_shift)
							.setBackground(getResources().getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE 
									? R.drawable.skb_cmbkb_btn_normal_grey : R.drawable.skb_cmbkb_btn_normal));
					findViewById(R.id.skb_nkb_qwerty_btn_delete).setBackground(getResources()
							.getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE 
									? R.drawable.skb_cmbkb_btn_normal_grey : R.drawable.skb_cmbkb_btn_normal));
					findViewById(R.id.skb_nkb_qwerty_btn_number).setBackground(getResources()
							.getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE 
									? R.drawable.skb_cmbkb_btn_normal_grey : R.drawable.skb_cmbkb_btn_normal));
					findViewById(R.id.skb_nkb_qwerty_btn_symbol)
							.setBackground(getResources().getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE 
									? R.drawable.skb_cmbkb_btn_normal_grey : R.drawable.skb_cmbkb_btn_normal));
					// Space takes the character-key background rather than the grey function-key
					// one.
					findViewById(R.id.skb_nkb_qwerty_btn_space)
							.setBackground(getResources().getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_white
									:R.drawable.skb_cmbkb_btn_normal));
				}
			}

			// Symbol keys, like letter keys, get touch listeners for the popup.
			if (keyboard == R.layout.skb_n_symbols_layout || keyboard == R.layout.skb_n_symbols_layout_white) { // 纯符号键盘
				for (int i = 0; i < layoutButtonIds[2].length; i++) {
					view.findViewById(layoutButtonIds[2][i]).setOnClickListener(this);
					view.findViewById(layoutButtonIds[2][i]).setOnTouchListener(this);
					if (!keyboardUtil.isShowTouchEffect()) {
						view.findViewById(layoutButtonIds[2][i]).setBackground(getResources().
								getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_white
										:R.drawable.skb_cmbkb_btn_normal));
					}
				}

				// Delete, number and letter keys here map to their matching branches in
				// onClickAroundBody0.
				findViewById(R.id.skb_nkb_symbols_btn_delete).setOnClickListener(this);
				findViewById(R.id.skb_nkb_symbols_btn_number).setOnClickListener(this);
				findViewById(R.id.skb_nkb_symbols_btn_qwerty).setOnClickListener(this);
				if (!keyboardUtil.isShowTouchEffect()) {
					findViewById(R.id.skb_nkb_symbols_btn_delete).setBackground(getResources()
							.getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE 
									? R.drawable.skb_cmbkb_btn_normal_grey : R.drawable.skb_cmbkb_btn_normal));
					findViewById(R.id.skb_nkb_symbols_btn_number).setBackground(getResources()
							.getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_grey
									:R.drawable.skb_cmbkb_btn_normal));
					findViewById(R.id.skb_nkb_symbols_btn_qwerty).setBackground(getResources()
							.getDrawable(keyboardUtil.getTheme() == KBTheme.WHITE ? R.drawable.skb_cmbkb_btn_normal_grey
									:R.drawable.skb_cmbkb_btn_normal));
				}
			}
			
			// 以下为gd键盘
			if (keyboard == R.layout.skb_n_qwerty_layout_gd || keyboard == R.layout.skb_n_qwerty_layout_gd_white) { // gd字母
				// This layout wires both the digit row and the letter row; touch listeners, and so
				// popups and pressed backgrounds, are added only when enlarge is enabled.
				for (int i = 0; i < enlargeButtonIds[0].length; i++) {
					View v = view.findViewById(enlargeButtonIds[0][i]);
					v.setOnClickListener(this);
					
					if (keyboardUtil.isShowEnlarge())
						v.setOnTouchListener(this);
				}
				
				for (int i = 0; i < enlargeButtonIds[1].length; i++) {
					View v = view.findViewById(enlargeButtonIds[1][i]);
					v.setOnClickListener(this);
					
					if (keyboardUtil.isShowEnlarge())
						v.setOnTouchListener(this);
				}

				// The function key has no dedicated branch and falls to the text-input fallback on
				// click.
				findViewById(R.id.skb_nkb_qwerty_btn_shift).setOnClickListener(this);
				findViewById(R.id.skb_nkb_qwerty_btn_delete).setOnClickListener(this);
				findViewById(R.id.skb_nkb_qwerty_btn_number).setOnClickListener(this);
				findViewById(R.id.skb_nkb_function_btn).setOnClickListener(this);
				
			}
			
			// Digit and symbol keys here get click listeners only, so they never show a popup.
			if (keyboard == R.layout.skb_n_symbols_number_layout_gd || keyboard == R.layout.skb_n_symbols_number_layout_gd_white) { // gd数字符号
				for (int i = 0; i < enlargeButtonIds[0].length; i++) {
					view.findViewById(enlargeButtonIds[0][i]).setOnClickListener(this);
				}
				
				for (int i = 0; i < enlargeButtonIds[2].length; i++) {
					view.findViewById(enlargeButtonIds[2][i]).setOnClickListener(this);
				}
				
				// The "more" key opens the symbol layout.
				findViewById(R.id.skb_number_symbols_btn_more).setOnClickListener(this);
				
				for (int i = 0; i < enlargeButtonIds[3].length; i++) {
					view.findViewById(enlargeButtonIds[3][i]).setOnClickListener(this);
				}

				// The delete id reuses the letter keyboard's id, and number_btn_qwerty switches to
				// INPUTTYPE_ABC.
				findViewById(R.id.skb_nkb_qwerty_btn_delete).setOnClickListener(this);
				findViewById(R.id.skb_nkb_number_btn_qwerty).setOnClickListener(this);
				findViewById(R.id.skb_nkb_function_btn).setOnClickListener(this);
			}
				
			
			// The full symbol row and the extra symbol row, each with optional touch listeners
			// when enlarge is enabled.
			if (keyboard == R.layout.skb_n_symbols_layout_gd || keyboard == R.layout.skb_n_symbols_layout_gd_white) { // gd符号
				for (int i = 0; i < enlargeButtonIds[4].length; i++) {
					View v = view.findViewById(enlargeButtonIds[4][i]);
					v.setOnClickListener(this);
					
					if (keyboardUtil.isShowEnlarge())
						v.setOnTouchListener(this);
				}
				
				for (int i = 0; i < enlargeButtonIds[3].length; i++) {
					View v = view.findViewById(enlargeButtonIds[3][i]);
					v.setOnClickListener(this);
					
					if (keyboardUtil.isShowEnlarge())
						v.setOnTouchListener(this);
				}

				findViewById(R.id.skb_nkb_qwerty_btn_delete).setOnClickListener(this);
				findViewById(R.id.skb_nkb_number_btn_qwerty).setOnClickListener(this);
				// This key switches back to letters in GD style, otherwise to INPUTTYPE_NUM_ABC.
				findViewById(R.id.skb_number_btn_more).setOnClickListener(this);
				findViewById(R.id.skb_nkb_function_btn).setOnClickListener(this);
			}
			
			// Matches the same layouts as the block above; it sets this same listener again, so
			// the touch listeners set above stay in place.
			if (keyboard == R.layout.skb_n_symbols_layout_gd || keyboard == R.layout.skb_n_symbols_layout_gd_white) { // gd符号
				for (int i = 0; i < enlargeButtonIds[4].length; i++) {
					view.findViewById(enlargeButtonIds[4][i]).setOnClickListener(this);
				}

				findViewById(R.id.skb_nkb_qwerty_btn_delete).setOnClickListener(this);
				findViewById(R.id.skb_nkb_number_btn_qwerty).setOnClickListener(this);
				findViewById(R.id.skb_number_btn_more).setOnClickListener(this);
				findViewById(R.id.skb_nkb_function_btn).setOnClickListener(this);
			}
		}

		public AspKeyBoardView getKeyboard() {
			// Returns this same instance.
			return this;
		}

		/**
		 * Used only by the layout-switch keys, which cast it to AspKeyboardUtil.KeyActionListener;
		 * when null those keys do nothing.
		 */
		public KeyboardTag keyboardActionListener;

		public void setOnKeyboardActionListener(KeyboardTag keyboardActionListener) {
			// No type check happens here; a listener of another KeyboardTag type fails only when a
			// layout-switch key is pressed.
			this.keyboardActionListener = keyboardActionListener;
		}

		/**
		 * 不经声明地抛出受检异常
		 */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			// Generic erasure makes this cast unchecked, so the original throwable is thrown as
			// is; the RuntimeException return type only lets callers write throw sneakyThrow(...),
			// and the method never returns normally.
			throw (T) thrown;
		}
	
}
