/*
 * A single-method interface, so a lambda taking a long can implement it.
 */
package com.avast.metrics.api;

/**
 * Records the distribution of the values it is updated with.
 */
public interface Histogram {

    void update(final long value);
}
