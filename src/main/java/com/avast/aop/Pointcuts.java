/*
 * Static factory for ready-made pointcuts; the private constructor blocks instances.
 */
package com.avast.aop;

/**
 * Common pointcuts.
 */
public final class Pointcuts {

    private Pointcuts() {
    }

    /**
     * Satisfied by every join point.
     */
    public static Pointcut all() {
        return joinPoint -> true;
    }
}
