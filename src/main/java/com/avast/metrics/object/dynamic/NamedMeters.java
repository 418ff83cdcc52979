/*
 * Caches one meter per name in a concurrent map, asking the monitor's newMeter for it the first
 * time the name is predefined or marked; later marks reuse the cached meter.
 */
package com.avast.metrics.object.dynamic;

import com.avast.metrics.api.Meter;
import com.avast.metrics.api.Monitor;

import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class NamedMeters {

    private final Monitor monitor;
    private final ConcurrentMap<String, Meter> meters;

    NamedMeters(final Monitor monitor, final String... predefinedNames) {
        this(monitor, Arrays.asList(predefinedNames));
    }

    NamedMeters(final Monitor monitor, final Collection<String> predefinedNames) {
        this.monitor = monitor;
        meters = new ConcurrentHashMap<>();

        // Predefined names get their meters now, so those meters exist before the first mark.
        createMeters(predefinedNames);
    }

    private void createMeters(final Collection<String> initialNames) {
        initialNames.stream().forEach(this::meter);
    }

    void mark(final String name) {
        meter(name).mark();
    }

    /**
     * Drops only the cached meter, so the next mark for the name calls newMeter again.
     */
    void init(final String name) {
        meters.remove(name);
    }

    private Meter meter(final String name) {
        return meters.computeIfAbsent(name, this::newMeter);
    }

    private Meter newMeter(final String name) {
        return monitor.newMeter(name);
    }

}
