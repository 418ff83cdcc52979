/*
 * A factory of named meters and histograms; ObjectMetrics subclasses return one from newMonitor
 * for a given naming.
 */
package com.avast.metrics.api;

/**
 * Creates the metrics of one monitored object. The caller supplies it through
 * ObjectMetrics.newMonitor, so this library holds no implementation of it.
 */
public interface Monitor {

    Meter newMeter(final String name);

    Histogram newHistogram(final String name);
}
