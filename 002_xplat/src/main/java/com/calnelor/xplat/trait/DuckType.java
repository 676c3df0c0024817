package com.calnelor.xplat.trait;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Treats an object as an interface that it does not implement but whose methods it has: same
 * name and parameter types.
 */
public final class DuckType {

    private final Object object;

    private DuckType(Object object) {
        this.object = object;
    }

    public static DuckType coerce(Object object) {
        return new DuckType(object);
    }

    /**
     * @return true when the object has a public method of the same signature for each method of
     * the interface
     */
    public boolean quacksLikeA(Class<?> iface) {
        for (Method method : iface.getMethods()) {
            if (findMethod(method) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return a proxy of the interface that forwards each call to the object's method of the same
     * signature
     */
    public Object to(Class<?> iface) {
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, (proxy, method, args) -> {
            try {
                return findMethod(method).invoke(object, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    private Method findMethod(Method method) {
        try {
            return object.getClass().getMethod(method.getName(), method.getParameterTypes());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
