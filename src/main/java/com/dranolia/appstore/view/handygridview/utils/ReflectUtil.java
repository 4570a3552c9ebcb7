package com.dranolia.appstore.view.handygridview.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Invoke a hide method.
     *
     * @param methodName The name of the method to invoke.
     * @param args       The object arguments to pass to the method.
     */
    public static Object invokeMethod(Object object, String methodName, Object[] args, Class<?>[] types) {
        if (object == null || TextUtils.isEmpty(methodName)) return null;
        Class<?> baseObjectClass = object.getClass();
        Method method = null;
        Class<?> tempClass = baseObjectClass;
        // Walks up the superclass chain, so private and inherited methods are found. Methods
        // declared only on Object are never found.
        while (tempClass != Object.class) {
            try {
                // Parameter types must match the declaration exactly; subtypes do not match.
                method = tempClass.getDeclaredMethod(methodName, types);
                break;
            } catch (Exception e) {
                tempClass = tempClass.getSuperclass();
            }
        }
        if (method == null)
            return null;
        method.setAccessible(true);
        Object result = null;
        try {
            result = method.invoke(object, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result can mean the method was not found, the call threw, or the method returned
        // void or null.
        return result;
    }
}
