/*
 * Small reflection wrapper that holds a target object, or null for static access, and the class to
 * search. set() and callBest() walk from that class up through each superclass and make private
 * members accessible. callBest() calls the first declared method whose name matches and whose
 * parameters accept the runtime arguments, then wraps the return value in a new Reflect for
 * chaining. Failures come out as RuntimeException.
 */
package com.ixnevex.assembly.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflect {
    private final Object object;
    private final Class<?> type;

    private Reflect(Object object, Class<?> type) {
        this.object = object;
        this.type = type;
    }

    public static Reflect on(String className) {
        try {
            // Wraps the class with no instance, so only static members can be set or called.
            return new Reflect(null, Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static Reflect on(Object object) {
        // A null object is wrapped with Object.class as its type.
        return new Reflect(object, object == null ? Object.class : object.getClass());
    }

    public Reflect set(String name, Object value) {
        // A field missing from one class is looked for in its superclass. NoSuchFieldException is
        // thrown only when no class in the chain declares the name.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(object, value);
                return this;
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchFieldException(name));
    }

    public Reflect callBest(String name, Object... args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // The first match in the order getDeclaredMethods returns wins, and that order is
                // unspecified. With overloads f(Object) and f(String), a String argument may reach
                // either one.
                if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        // A void method gives null from invoke, which becomes a Reflect on
                        // Object.class. An exception thrown by the called method arrives wrapped
                        // in InvocationTargetException inside the RuntimeException.
                        return on(method.invoke(object, args));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(name));
    }

    private static boolean accepts(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // A null argument fits any reference parameter but no primitive one. An int parameter
            // accepts Integer 5 after boxing, but not null and not Long 5L.
            if (args[i] == null ? params[i].isPrimitive() : !box(params[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == char.class) return Character.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        // Only void.class gets this far.
        return Void.class;
    }
}
