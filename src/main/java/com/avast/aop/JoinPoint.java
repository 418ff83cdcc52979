/*
 * Wraps a reflected Method so monitoring can judge a method by its package, class and method name.
 * Equality and hash code come only from the Method, so two wrappers of the same method match and
 * can serve as map keys.
 */
package com.avast.aop;

import java.lang.reflect.Method;

/**
 * A method seen as a place where monitoring joins in. Join points of the same method are equal.
 */
public final class JoinPoint {

    private final Method method;

    public JoinPoint(final Method method) {
        this.method = method;
    }

    /**
     * The package of the method's declaring class.
     */
    public String packageName() {
        return method.getDeclaringClass().getPackage().getName();
    }

    /**
     * The simple name of the method's declaring class.
     */
    public String className() {
        return method.getDeclaringClass().getSimpleName();
    }

    public String methodName() {
        return method.getName();
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof JoinPoint && method.equals(((JoinPoint) other).method);
    }

    @Override
    public int hashCode() {
        // Delegates to Method.hashCode so that equal join points hash alike, as equals requires.
        return method.hashCode();
    }

    @Override
    public String toString() {
        return "JoinPoint[" + method + "]";
    }
}
