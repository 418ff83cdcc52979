/*
 * Collects predefined meter and histogram names and an object naming, then builds a DynamicMetrics
 * whose monitor comes from the factory applied to that naming. The factory is called only in
 * newMonitoring, once per call, so each call yields a new monitor and metrics set built from the
 * builder's current state.
 */
package com.avast.metrics.object.dynamic;

import com.avast.metrics.api.Monitor;
import com.avast.metrics.object.ObjectNaming;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DynamicMetricsBuilder {

    private final static Logger LOGGER = LoggerFactory.getLogger(DynamicMetricsBuilder.class);

    private final Function<ObjectNaming, Monitor> monitorFactory;
    private final Collection<String> predefinedMetrics;
    private final Collection<String> predefinedHistograms;
    /**
     * The default naming has no domain, so newMonitoring fails with IllegalStateException unless
     * namingObject supplies a naming with a domain.
     */
    private ObjectNaming naming = ObjectNaming.standard();

    public DynamicMetricsBuilder(final Function<ObjectNaming, Monitor> monitorFactory) {
        Preconditions.checkArgument(monitorFactory != null, "Monitor factory must not be null.");
        this.monitorFactory = monitorFactory;
        predefinedMetrics = new ArrayList<>();
        predefinedHistograms = new ArrayList<>();
    }

    /**
     * Duplicate names stay in the list but yield only one meter, because the named meters are
     * created with computeIfAbsent.
     */
    public DynamicMetricsBuilder withPredefinedMeter(final String name) {
        Preconditions.checkArgument(name != null && !name.isEmpty(), "Metric name must not be null or empty");
        predefinedMetrics.add(name);
        return this;
    }

    public DynamicMetricsBuilder withPredefinedHistogram(final String name) {
        Preconditions.checkArgument(name != null && !name.isEmpty(), "Histogram name must not be null or empty");
        predefinedHistograms.add(name);
        return this;
    }

    public DynamicMetricsBuilder namingObject(final ObjectNaming naming) {
        Preconditions.checkArgument(naming != null, "Object naming must not be null.");
        this.naming = naming;
        return this;
    }

    /**
     * Each call asks the factory for a new monitor. The name lists are passed on as they are and
     * are read once, when the metrics are created.
     */
    public DynamicMetrics newMonitoring() {
        checkNamingProvided();
        final Monitor monitor = monitorFactory.apply(naming);
        final DynamicMetrics metrics = new DynamicMetrics(monitor, predefinedMetrics, predefinedHistograms);
        LOGGER.debug("A new dynamic metrics has been created. Naming: {}, predefined metrics: {}, predefined histograms: {}", naming, predefinedMetrics, predefinedHistograms);
        return metrics;
    }

    private void checkNamingProvided() {
        Preconditions.checkState(naming != null, "Object naming has not been inserted.");
        Preconditions.checkState(naming.domain().isPresent(), "Object naming domain must be present.");
    }
}
