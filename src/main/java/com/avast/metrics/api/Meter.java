/*
 * A single-method interface, so a no-argument lambda can implement it.
 */
package com.avast.metrics.api;

/**
 * Counts events, one for each mark.
 */
public interface Meter {

    void mark();
}
