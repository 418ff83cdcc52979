/*
 * Builds ExplicitMethodMetrics for one object naming, using a monitor the factory makes from that
 * naming, or hands off to a dynamic builder that makes one per join point. Result-to-meter
 * mappings added here go into one map that every product shares by reference. Mappings added later
 * are therefore also seen by metrics already built.
 */
package com.avast.metrics.object.method;

import com.avast.metrics.api.Monitor;
import com.avast.metrics.object.ObjectNaming;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MethodMetricsBuilder {

    private final static Logger LOGGER = LoggerFactory.getLogger(MethodMetricsBuilder.class);

    private final Function<ObjectNaming, Monitor> monitorFactory;
    private final Map<Object, String> metricByResult;
    /**
     * The default naming has no domain, so newMonitoring fails unless namingObject supplies one.
     * dynamic() can still work, because it fills the domain per join point.
     */
    private ObjectNaming naming = ObjectNaming.standard();

    public MethodMetricsBuilder(final Function<ObjectNaming, Monitor> monitorFactory) {
        Preconditions.checkArgument(monitorFactory != null, "Monitoring factory must not be null");
        this.monitorFactory = monitorFactory;
        // Uses a synchronized wrapper because the same map is read by built metrics while entries
        // may still be added.
        metricByResult = Collections.synchronizedMap(new HashMap<>());
    }

    public MethodMetricsBuilder withPredefinedMetricForResult(final Object result, final String metricName) {
        Preconditions.checkArgument(result != null, "Result to be monitored must not be null.");
        Preconditions.checkArgument(metricName != null && !metricName.isEmpty(), "Metric name must not be null or empty.");

        metricByResult.put(result, metricName);
        return this;
    }

    public MethodMetricsBuilder namingObject(final ObjectNaming naming) {
        Preconditions.checkArgument(naming != null, "Object naming must not be null.");
        this.naming = naming;
        return this;
    }

    public ExplicitMethodMetrics newMonitoring() {
        checkNamingProvided();
        final Monitor monitor = monitorFactory.apply(naming);
        final ExplicitMethodMetrics metrics = newExplicitMethodMonitoring(monitor);
        LOGGER.debug("ExplicitMethodMetrics has been created. Naming: {}, metrics for result: {}", naming, metricByResult);
        return metrics;
    }

    private ExplicitMethodMetrics newExplicitMethodMonitoring(final Monitor monitor) {
        return new ExplicitMethodMetrics(monitor, metricByResult);
    }

    final void checkNamingProvided() {
        Preconditions.checkState(naming != null, "Object naming has not been inserted.");
        Preconditions.checkState(naming.domain().isPresent(), "Object naming domain must be present.");
    }

    /**
     * One of the most advanced API for object monitoring using dynamic object metrics.
     *
     * @return new dynamic metrics builder
     */
    public MethodDynamicMetricsBuilder dynamic() {
        // The lambda's naming parameter shadows the field: it is the per-join-point naming, and
        // the field's naming is only the starting point passed to the builder.
        return new MethodDynamicMetricsBuilder(naming, naming -> {
            final Monitor monitor = monitorFactory.apply(naming);
            return newExplicitMethodMonitoring(monitor);
        });
    }

}
