/*
 * A single-method predicate over join points, so a lambda can implement it.
 */
package com.avast.aop;

/**
 * Selects the join points that are monitored.
 */
public interface Pointcut {

    boolean isSatisfied(final JoinPoint joinPoint);
}
