/*
 * An ObjectMetrics whose monitor appends to public lists instead of reporting anywhere, so callers
 * can compare the order of creation and use as plain strings.
 */
package com.avast.metrics.object;

import com.avast.metrics.api.Histogram;
import com.avast.metrics.api.Meter;
import com.avast.metrics.api.Monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * The caller's part for tests: its Monitor records, as "domain/type/scope action name", which
 * metrics are created and which are marked or updated, and the values of the updates.
 */
public final class RecordingMetrics extends ObjectMetrics {

    public final List<String> created = new ArrayList<>();
    public final List<String> used = new ArrayList<>();
    public final List<Long> values = new ArrayList<>();

    @Override
    protected Monitor newMonitor(final ObjectNaming naming) {
        // Missing parts become empty strings. A naming with only domain app gives the prefix
        // "app// ", while domain app, type Service and scope call give "app/Service/call ".
        final String prefix = naming.domain().orElse("") + "/" + naming.type().orElse("") + "/"
            + naming.scope().orElse("") + " ";
        return new Monitor() {
            @Override
            public Meter newMeter(final String name) {
                created.add(prefix + "meter " + name);
                // Creation is logged when the meter is requested, and use is logged each time the
                // returned lambda runs, so counting created entries tells reuse from re-creation.
                return () -> used.add(prefix + "mark " + name);
            }

            @Override
            public Histogram newHistogram(final String name) {
                created.add(prefix + "histogram " + name);
                return value -> {
                    used.add(prefix + "update " + name);
                    // values holds only histogram updates, in order, while used logs both kinds of
                    // use.
                    values.add(value);
                };
            }
        };
    }
}
