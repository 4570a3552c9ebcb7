/*
 * Uses reflection to replace a PopupWindow's private mWindowManager field with a dynamic
 * WindowManager proxy that this object handles. Each call on the proxy is forwarded to the saved
 * original manager. Before a two-argument addView is forwarded, FLAG_SECURE is set on its layout
 * params. hookWindowManager must run before the popup is shown, and the handler keeps the original
 * manager for as long as the proxy lives.
 */
package app.popup;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 代理PopupWindow的WindowManager，为添加的窗口加上FLAG_SECURE
 */
public class WindowManagerProxyHandler implements InvocationHandler {
    /**
     * The real manager that every proxied call is forwarded to; it is null until hookWindowManager
     * reads it.
     */
    public Object originalWindowManager;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        try {
            // Only the two-argument addView(View, LayoutParams) is changed. If args[1] is not a
            // LayoutParams, the ClassCastException is caught by the outer catch and the call is
            // still forwarded unchanged.
            if (method != null && method.getName() != null && method.getName().equals("addView") && args != null && args.length == 2) {
                WindowManager.LayoutParams paramas = (WindowManager.LayoutParams) args[1];
                if (paramas != null) {
                    try {
                        // Clearing the bit and then OR-ing it back gives the same result as a
                        // plain OR; for example, flags 0x8 become 0x2008, since FLAG_SECURE is
                        // 0x2000.
                        paramas.flags = (paramas.flags & ~WindowManager.LayoutParams.FLAG_SECURE) | WindowManager.LayoutParams.FLAG_SECURE;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Errors from the real manager are unwrapped from InvocationTargetException and rethrown.
        try {
            return method.invoke(originalWindowManager, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            // Checked causes cannot be rethrown under this method's signature, so they stay
            // wrapped in the InvocationTargetException.
            throw e;
        }
    }

    public static WindowManagerProxyHandler create() {
        return new WindowManagerProxyHandler();
    }

    public void hookWindowManager(PopupWindow popupWindow) {
        try {
            // If the field is absent, the NoSuchFieldException is printed and the popup keeps its
            // real manager without the secure flag.
            Field homeIntentField = PopupWindow.class.getDeclaredField("mWindowManager");
            homeIntentField.setAccessible(true);
            originalWindowManager = homeIntentField.get(popupWindow);
            // With no manager there is nothing to forward to, so the field is left untouched.
            if (originalWindowManager == null) return;
            WindowManagerProxyHandler invocationHandler = this;
            // The proxy class for WindowManager is defined in the class loader that loaded the
            // framework's Handler class.
            ClassLoader loader = Handler.class.getClassLoader();
            Class<?>[] interfaces = new Class<?>[]{WindowManager.class};
            Object proxy = Proxy.newProxyInstance(loader, interfaces, invocationHandler);
            homeIntentField.set(popupWindow, proxy);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
