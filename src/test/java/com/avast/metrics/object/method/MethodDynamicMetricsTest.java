/*
 * Tests the monitoring proxy from method().dynamic(). A call through the proxy marks a result
 * meter if one is mapped, then success or error, then total, and then updates duration. Later
 * calls reuse the metrics, the target's own exception is rethrown, and methods outside the
 * pointcut pass straight through. Without namingObject, the naming is the interface's package, its
 * simple name and the method name.
 */
package com.avast.metrics.object.method;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.avast.metrics.object.ObjectNaming;
import com.avast.metrics.object.RecordingMetrics;

import java.io.IOException;
import java.util.Collections;

import org.junit.Test;

public class MethodDynamicMetricsTest {

    public interface Service {
        String call(final String argument) throws IOException;

        int count();
    }

    /**
     * call throws IOException for "fail" and otherwise upper-cases its argument, so the argument
     * picks success, error or a mapped result.
     */
    private static final Service SERVICE = new Service() {
        @Override
        public String call(final String argument) throws IOException {
            if (argument.equals("fail")) {
                throw new IOException("failed");
            }
            return argument.toUpperCase();
        }

        @Override
        public int count() {
            return 3;
        }
    };

    /**
     * The expected prefix for Service.call under the default naming: the package as domain,
     * Service as type and call as scope.
     */
    private static final String CALL = "com.avast.metrics.object.method/Service/call ";

    private final RecordingMetrics metrics = new RecordingMetrics();

    @Test
    public void proxyMarksSuccessTotalResultAndDuration() throws IOException {
        final Service proxy = metrics.method().withPredefinedMetricForResult("OK", "okCount")
            .dynamic().newMonitoringProxy(Service.class, SERVICE);
        assertEquals("OK", proxy.call("ok"));
        proxy.call("x");
        // Each call records result, success, total and duration in that order; "x" returns "X",
        // which maps to no meter.
        assertEquals(asList(CALL + "mark okCount", CALL + "mark successCount", CALL + "mark totalCount", CALL + "update duration",
            CALL + "mark successCount", CALL + "mark totalCount", CALL + "update duration"), metrics.used);
        // Five metrics exist after two calls, so the second call created none.
        assertEquals("the second call reuses the metrics of the first", 5, metrics.created.size());
    }

    @Test
    public void proxyMarksErrorAndRethrowsTheOriginalException() {
        final Service proxy = metrics.method().dynamic().newMonitoringProxy(Service.class, SERVICE);
        // The caller gets the IOException itself, not an InvocationTargetException or an
        // undeclared wrapper.
        final IOException exception = assertThrows(IOException.class, () -> proxy.call("fail"));
        assertEquals("failed", exception.getMessage());
        // A failure gets no success mark, but total and duration are still recorded.
        assertEquals(asList(CALL + "mark errorCount", CALL + "mark totalCount", CALL + "update duration"), metrics.used);
    }

    @Test
    public void givenDomainIsKeptAndMethodsOutsideThePointcutPassThrough() throws IOException {
        final Service proxy = metrics.method().namingObject(ObjectNaming.forDomain("app")).dynamic()
            .withPointcut(joinPoint -> !joinPoint.methodName().equals("count"))
            .newMonitoringProxy(Service.class, SERVICE);
        assertEquals(3, proxy.count());
        // Nothing is created for an unmatched call, not even lazily.
        assertEquals(Collections.emptyList(), metrics.created);

        proxy.call("x");
        // The given domain replaces the package, while type and scope still come from Service and
        // call.
        assertTrue(metrics.created.toString(), metrics.created.contains("app/Service/call meter successCount"));
        assertEquals(asList("app/Service/call mark successCount", "app/Service/call mark totalCount", "app/Service/call update duration"),
            metrics.used);
    }

    @Test
    public void methodsOutsideThePointcutRethrowTheOriginalException() {
        // A pointcut that matches nothing leaves every method unmonitored.
        final Service proxy = metrics.method().dynamic().withPointcut(joinPoint -> false).newMonitoringProxy(Service.class, SERVICE);
        // Even unmonitored calls hand back the target's exception unwrapped.
        assertEquals("failed", assertThrows(IOException.class, () -> proxy.call("fail")).getMessage());
        assertEquals(Collections.emptyList(), metrics.used);
    }

    @Test
    public void initMetricsForTypeCreatesTheMetricsOfMatchedDeclaredMethods() {
        final MethodInvocationMetrics monitoring = metrics.method().dynamic()
            .withPointcut(joinPoint -> joinPoint.methodName().equals("call"))
            .newMonitoring();
        // Called before any invocation, it creates metrics for the Service methods that the
        // pointcut accepts, so count is skipped.
        monitoring.initMetricsForType(Service.class);
        // The creation order is total, error, success, duration, which differs from the order in
        // which marks happen.
        assertEquals(asList(CALL + "meter totalCount", CALL + "meter errorCount", CALL + "meter successCount", CALL + "histogram duration"),
            metrics.created);
    }
}
