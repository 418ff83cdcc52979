/*
 * Tests ExplicitMethodMetrics. start and finish bracket a call and record its elapsed time in the
 * duration histogram. Each mark method hits one fixed meter. markResult hits only a meter mapped
 * to an equal result, and init re-creates the fixed metrics.
 */
package com.avast.metrics.object.method;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.avast.metrics.object.ObjectNaming;
import com.avast.metrics.object.RecordingMetrics;

import org.junit.Test;

public class ExplicitMethodMetricsTest {

    private final RecordingMetrics metrics = new RecordingMetrics();
    /**
     * One builder per test instance, shared by every monitoring built from it in that test.
     */
    private final MethodMetricsBuilder builder = metrics.method().namingObject(ObjectNaming.forDomain("app"));

    @Test
    public void outcomesAndDurationAreRecordedThroughStartAndFinish() throws InterruptedException {
        final ExplicitMethodMetrics monitoring = builder.newMonitoring();
        final Token token = monitoring.start();
        Thread.sleep(20);
        monitoring.markSuccess();
        monitoring.markError();
        monitoring.markTotal();
        monitoring.finish(token);
        assertEquals(asList("app// mark successCount", "app// mark errorCount", "app// mark totalCount", "app// update duration"),
            metrics.used);
        // The check passes only for values from 20 to 9999, which after a 20 ms sleep fits a count
        // in milliseconds.
        assertTrue("duration " + metrics.values, metrics.values.get(0) >= 20 && metrics.values.get(0) < 10_000);
    }

    @Test
    public void markResultMarksOnlyTheMeterMappedToAnEqualResult() {
        final ExplicitMethodMetrics monitoring = builder.withPredefinedMetricForResult("ok", "okCount").newMonitoring();
        // This mapping is added after newMonitoring, yet 404 is still marked below, so the
        // monitoring reads the builder's result map when used.
        builder.withPredefinedMetricForResult(404, "notFoundCount");
        // A distinct String object equal to "ok" still matches, so results compare by equals; null
        // and "other" match nothing.
        monitoring.markResult(new String("ok"));
        monitoring.markResult(null);
        monitoring.markResult("other");
        monitoring.markResult(404);
        assertEquals(asList("app// mark okCount", "app// mark notFoundCount"), metrics.used);
    }

    @Test
    public void initResetsTheFourFixedMetrics() {
        final ExplicitMethodMetrics monitoring = builder.newMonitoring();
        metrics.created.clear();
        monitoring.init();
        monitoring.markSuccess();
        monitoring.markError();
        monitoring.markTotal();
        monitoring.finish(monitoring.start());
        // All four fixed metrics are created again after init, in this order.
        assertEquals(asList("app// meter successCount", "app// meter errorCount", "app// meter totalCount", "app// histogram duration"),
            metrics.created);
    }
}
