/*
 * Builds a MethodInvocationMetrics that keeps separate method metrics for each join point, each
 * with its own naming. The builder's naming is completed per join point: a missing domain, type or
 * scope is taken from the join point's packageName(), className() and methodName(). The result
 * goes to the factory, which builds the ExplicitMethodMetrics. A set pointcut limits which calls
 * are monitored; the default covers all.
 */
package com.avast.metrics.object.method;

import com.avast.aop.Pointcut;
import com.avast.aop.Pointcuts;
import com.avast.metrics.object.ObjectNaming;
import com.google.common.base.Preconditions;

import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One of the most advanced API for object monitoring using dynamic object metrics.
 */
public final class MethodDynamicMetricsBuilder {

    private final static Logger LOGGER = LoggerFactory.getLogger(MethodDynamicMetricsBuilder.class);

    private final Function<ObjectNaming, ExplicitMethodMetrics> monitoringFactory;
    private final ObjectNaming naming;
    private Pointcut pointcut;

    MethodDynamicMetricsBuilder(
        final ObjectNaming naming,
        final Function<ObjectNaming, ExplicitMethodMetrics> monitoringFactory
    ) {
        pointcut = Pointcuts.all(); // default - monitor everything

        this.monitoringFactory = monitoringFactory;
        this.naming = naming;
    }

    public MethodDynamicMetricsBuilder withPointcut(final Pointcut pointcut) {
        Preconditions.checkArgument(pointcut != null, "Pointcut must not be null.");
        this.pointcut = pointcut;
        return this;
    }

    /**
     * Calls on the returned proxy go to instance through a fresh MethodInvocationMetrics built by
     * newMonitoring.
     */
    public <T> T newMonitoringProxy(final Class<T> type, final Object instance) {
        Preconditions.checkArgument(type != null, "Type of dynamic proxy must not be null.");
        Preconditions.checkArgument(instance != null, "Instance of proxied class must not be null.");
        final T proxy = newMonitoring().asProxy(type, instance);
        LOGGER.debug("A new dynamic proxy of method monitoring has been created. Naming: {}, pointcut: {}, type: {}", naming, pointcut, type);
        return proxy;
    }

    /**
     * The domain may be absent here because it is filled per join point. Parts already set in the
     * naming are kept for every join point, so a fully set naming gives all methods the same
     * naming.
     */
    public MethodInvocationMetrics newMonitoring() {
        checkAllProvided();
        final MethodInvocationMetrics monitoring = new MethodInvocationMetrics(pointcut, (joinPoint) -> {
            final ObjectNaming newNaming = naming.domainOr(joinPoint.packageName())
                .typeOr(joinPoint.className())
                .scopeOr(joinPoint.methodName());
            return monitoringFactory.apply(newNaming);
        });
        LOGGER.debug("A new MethodInvocationMetrics has been constructed. Naming: {}, pointcut: {}", naming, pointcut);
        return monitoring;
    }

    private void checkAllProvided() {
        Preconditions.checkState(naming != null, "Object naming has not been inserted.");
    }
}
