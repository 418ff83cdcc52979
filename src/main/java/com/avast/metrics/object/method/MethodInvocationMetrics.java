/*
 * Wraps method calls so that each call satisfying the pointcut is timed and counted under metrics
 * kept per join point; those metrics are created on first use by the supplier and cached in a
 * concurrent map. asProxy builds a Guava proxy whose handler turns each call into a
 * MethodInvocation on the wrapped instance and sends it to invokeAndMonitor. That method either
 * calls straight through or times the call, marks result, success or error, then marks total and
 * records the duration. The init methods create a join point's metrics if absent and call their
 * init.
 */
package com.avast.metrics.object.method;

import com.avast.aop.JoinPoint;
import com.avast.aop.MethodInvocation;
import com.avast.aop.Pointcut;
import com.google.common.base.Preconditions;
import com.google.common.reflect.Reflection;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MethodInvocationMetrics {

    private final static Logger LOGGER = LoggerFactory.getLogger(MethodInvocationMetrics.class);

    private final Function<JoinPoint, ExplicitMethodMetrics> monitoringSupplier;
    private final Pointcut pointcut;
    private final ConcurrentMap<JoinPoint, ExplicitMethodMetrics> monitoring;

    MethodInvocationMetrics(final Pointcut pointcut, final Function<JoinPoint, ExplicitMethodMetrics> monitoringSupplier) {
        this.pointcut = pointcut;
        this.monitoringSupplier = monitoringSupplier;
        this.monitoring = new ConcurrentHashMap<>();
    }

    public void initMetricsForType(final Class<?> type) {
        Preconditions.checkArgument(type != null, "Type must not be null");
        LOGGER.debug("Metrics being initialized for type {}", type);
        // Every declared method of the type, of any visibility, is turned into a join point and
        // kept only if the pointcut accepts it.
        Arrays.asList(type.getDeclaredMethods()).stream()
            .map(method -> new JoinPoint(method))
            .filter(pointcut::isSatisfied)
            .forEach(this::initMetricsForJoinPoint);
    }

    public void initMetricsForJoinPoint(final JoinPoint joinPoint) {
        Preconditions.checkArgument(joinPoint != null, "JoinPoint must not be null");
        LOGGER.debug("Metrics being initialized for join point {}", joinPoint);
        of(joinPoint).init();
    }

    public Object invokeAndMonitor(final MethodInvocation invocation) throws Throwable {
        if (!pointcut.isSatisfied(invocation.joinPoint())) {
            try {
                return invokeMethod(invocation);
            } catch (final InvocationTargetException exc) {
                throw exc.getTargetException();
            }
        }
        LOGGER.debug("Method invocation {} matches pointcut, it's going to be monitored.", invocation);
        return invokeMethodAndMonitor(invocation);
    }

    private Object invokeMethodAndMonitor(final MethodInvocation invocation) throws Throwable {
        final ExplicitMethodMetrics monitoring = of(invocation.joinPoint());
        final Token token = monitoring.start();
        try {
            final Object result = invokeMethod(invocation);
            monitoring.markResult(result);
            monitoring.markSuccess();
            return result;
        } catch (final InvocationTargetException exc) {
            monitoring.markError();
            throw exc.getTargetException();
        } catch (final Exception exc) {
            monitoring.markError();
            throw exc;
        } finally {
            monitoring.markTotal();
            monitoring.finish(token);
        }
    }

    private ExplicitMethodMetrics of(final JoinPoint joinPoint) {
        // computeIfAbsent makes concurrent first calls for a join point share one metrics object;
        // the key relies on JoinPoint's equality.
        return monitoring.computeIfAbsent(joinPoint, monitoringSupplier);
    }

    private Object invokeMethod(final MethodInvocation invocation) throws Throwable {
        return invocation.invoke();
    }

    public <T> T asProxy(final Class<T> type, final Object instance) {
        Preconditions.checkArgument(type != null, "Type of proxy must not be null");
        Preconditions.checkArgument(instance != null, "Proxied instance must not be null");
        // The proxy argument is ignored; each call runs on instance with the given method and
        // arguments.
        return Reflection.newProxy(type, (target, method, args) -> {
            final MethodInvocation invocation = new MethodInvocation(instance, method, args);
            return invokeAndMonitor(invocation);
        });
    }
}
