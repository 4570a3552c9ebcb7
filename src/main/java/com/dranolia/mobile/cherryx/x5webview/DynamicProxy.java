package com.dranolia.mobile.cherryx.x5webview;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Presents an X5 object as the AP interface with the same method names: each call of the
 * interface runs the target's method of the same name and parameter types.
 */
public class DynamicProxy {

    /**
     * Returns null for a null target.
     */
    @SuppressWarnings("unchecked")
    public static <T> T dynamicProxy(Class<T> iface, final Object target) {
        if (target == null) {
            return null;
        }
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(target, args);
                }
                Method targetMethod = findMethod(target.getClass(), method.getName(), method.getParameterTypes());
                try {
                    return targetMethod.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    /**
     * Prefers the method as a public interface declares it, so targets of non-public classes can
     * be called too.
     */
    private static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                try {
                    return i.getMethod(name, parameterTypes);
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        Method method = clazz.getMethod(name, parameterTypes);
        method.setAccessible(true);
        return method;
    }
}
