/*
 * Caches one histogram per name, created through the monitor's newHistogram on first request. It
 * uses a concurrent map, so concurrent first uses of a name get a single instance.
 */
package com.avast.metrics.object.dynamic;

import com.avast.metrics.api.Histogram;
import com.avast.metrics.api.Monitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class NamedHistograms {

    private final Monitor monitor;
    private final ConcurrentMap<String, Histogram> histograms;

    /**
     * The varargs form wraps the names in a list view and builds the same way.
     */
    NamedHistograms(final Monitor monitor, final String... predefinedNames) {
        this(monitor, Arrays.asList(predefinedNames));
    }

    NamedHistograms(final Monitor monitor, final Collection<String> predefinedNames) {
        this.monitor = monitor;
        this.histograms = new ConcurrentHashMap<>();

        createHistograms(predefinedNames);
    }

    private void createHistograms(final Collection<String> initialNames) {
        initialNames.stream().forEach(this::histogram);
    }

    Histogram histogram(final String name) {
        return histograms.computeIfAbsent(name, this::newHistogram);
    }

    private Histogram newHistogram(final String name) {
        return monitor.newHistogram(name);
    }

    void updateDuration(final String name, final long durationInMillis) {
        histogram(name).update(durationInMillis);
    }

    /**
     * Only removes the cached histogram; nothing is told to the monitor, and the next update for
     * the name calls newHistogram again.
     */
    void init(final String name) {
        histograms.remove(name);
    }
}
