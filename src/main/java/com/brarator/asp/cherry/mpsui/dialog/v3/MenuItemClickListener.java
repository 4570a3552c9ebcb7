/*
 * Handles a tap on a BottomMenu list row by passing it through OnClickAspect's around advice, then
 * reporting the row and dismissing the menu. onItemClick boxes position and id with Conversions
 * because the join point and closure hold only Objects; the closure unboxes them before calling
 * onItemClickBody. That body takes the row text from customAdapter when one is set, otherwise from
 * menuTextList, gives text and position to the menu item callback, and dismisses the menu whether
 * or not a callback is set.
 */
package com.brarator.asp.cherry.mpsui.dialog.v3;

import android.view.View;
import android.widget.AdapterView;

import com.dranolia.mobile.lib.log.aop.OnClickAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
	private static JoinPoint.StaticPart joinPoint=null;
	final BottomMenu bottomMenu;
	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory sf = new Factory("BottomMenu.java", MenuItemClickListener.class);
		joinPoint = sf.makeSJP("method-execution", (sf.makeMethodSig("1", "onItemClick", "com.brarator.asp.cherry.mpsui.dialog.v3.BottomMenu$4",
				"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void")), 436);
	}
	
	MenuItemClickListener(final BottomMenu menu) {
		this.bottomMenu = menu;
	}

	final void onItemClickBody(final AdapterView adapterView, final View view, final int position, final long id, final JoinPoint joinPoint) {
		if (this.bottomMenu.onMenuItemClickListener != null) {
			if (this.bottomMenu.customAdapter != null) {
				// position indexes the chosen data source directly, so it must be in range for it;
				// toString on a null item would throw.
				final String string = this.bottomMenu.customAdapter.getItem(position).toString();
				this.bottomMenu.onMenuItemClickListener.onClick(string, position);
			}
			else {
				final String string2 = this.bottomMenu.menuTextList.get(position).toString();
				this.bottomMenu.onMenuItemClickListener.onClick(string2, position);
			}
		}
		this.bottomMenu.doDismiss();
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
		try {
			final JoinPoint linkClosureAndJoinPoint = Factory.makeJP(MenuItemClickListener.joinPoint, this, this, new Object[] { adapterView, view, Conversions.intObject(position), Conversions.longObject(id) });
			OnClickAspect.aspectOf().around(new MenuItemClickListenerClosure(new Object[] { this, adapterView, view, Conversions.intObject(position), Conversions.longObject(id), linkClosureAndJoinPoint }).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
