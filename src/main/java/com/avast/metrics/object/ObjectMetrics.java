package com.avast.metrics.object;

import com.avast.metrics.api.Monitor;
import com.avast.metrics.object.dynamic.DynamicMetricsBuilder;
import com.avast.metrics.object.method.MethodMetricsBuilder;

/**
 * Base for object monitoring. Subclasses decide how an ObjectNaming is turned into a Monitor, and
 * both builders get that through newMonitor.
 */
public abstract class ObjectMetrics {

    public MethodMetricsBuilder method() {
        return new MethodMetricsBuilder(this::newMonitor);
    }

    /**
     * Creates builder which may serve methods which are not related to object's class or interface
     *
     * @return new builder of dynamic metrics
     */
    public DynamicMetricsBuilder general() {
        return new DynamicMetricsBuilder(this::newMonitor);
    }

    /**
     * Called once for every monitoring object that a builder creates.
     */
    protected abstract Monitor newMonitor(final ObjectNaming naming);
}
