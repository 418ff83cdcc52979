/*
 * Gives named meters and duration histograms on one monitor, creating each on first use and the
 * predefined names up front in the constructor. Marks and updates go to NamedMeters and
 * NamedHistograms. The init calls drop a cached entry, so the next use asks the monitor for it
 * again.
 */
package com.avast.metrics.object.dynamic;

import com.avast.metrics.api.Monitor;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class DynamicMetrics {

    private final NamedMeters meters;
    private final NamedHistograms histograms;

    public DynamicMetrics(
        final Monitor monitor,
        final Collection<String> predefinedMetrics,
        final Collection<String> predefinedHistograms
    ) {
        Preconditions.checkArgument(monitor != null, "Monitor must not be null");
        Preconditions.checkArgument(predefinedMetrics != null, "Predefined metric names must not be null");
        Preconditions.checkArgument(predefinedHistograms != null, "Predefined histogram names must not be null.");
        meters = new NamedMeters(monitor, predefinedMetrics);
        histograms = new NamedHistograms(monitor, predefinedHistograms);
    }

    public void markMeter(final String name) {
        meters.mark(name);
    }

    public void initMeter(final String name) {
        meters.init(name);
    }

    /**
     * The value is recorded as given; the caller supplies milliseconds.
     */
    public void updateDuration(final String name, long durationInMillis) {
        histograms.updateDuration(name, durationInMillis);
    }

    public void initHistogram(final String name) {
        histograms.init(name);
    }
}
