/*
 * Holds a target, a reflected method and its arguments until invoke makes the call through
 * reflection. joinPoint builds a fresh JoinPoint on each call, and it equals any other JoinPoint
 * for the same method.
 */
package com.avast.aop;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One call of a method on a target with its arguments, not yet made.
 */
public final class MethodInvocation {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public MethodInvocation(final Object target, final Method method, final Object[] args) {
        this.target = target;
        this.method = method;
        // The array is kept as given, so changes the caller makes to it before invoke reach the
        // call.
        this.args = args;
    }

    public JoinPoint joinPoint() {
        return new JoinPoint(method);
    }

    /**
     * Calls the method on the target. An exception thrown by the method comes wrapped in
     * InvocationTargetException.
     */
    public Object invoke() throws InvocationTargetException, IllegalAccessException {
        return method.invoke(target, args);
    }

    @Override
    public String toString() {
        return "MethodInvocation[" + method + "]";
    }
}
