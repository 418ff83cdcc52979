/*
 * Tests DynamicMetrics built through general(). Metrics named up front are created when the
 * monitoring is built, and other names are created when first marked or updated. Later uses of a
 * name reuse its metric.
 */
package com.avast.metrics.object.dynamic;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.avast.metrics.object.ObjectNaming;
import com.avast.metrics.object.RecordingMetrics;

import org.junit.Test;

public class DynamicMetricsTest {

    private final RecordingMetrics metrics = new RecordingMetrics();

    /**
     * The domain is app with no type or scope, so every recorded entry starts with "app// ".
     */
    private DynamicMetrics newMonitoring() {
        return metrics.general()
            .namingObject(ObjectNaming.forDomain("app"))
            .withPredefinedMeter("requests")
            .withPredefinedHistogram("latency")
            .newMonitoring();
    }

    @Test
    public void predefinedMetricsAreCreatedUpFrontOthersOnFirstUse() {
        final DynamicMetrics dynamic = newMonitoring();
        // Only the two predefined metrics exist before any use.
        assertEquals(asList("app// meter requests", "app// histogram latency"), metrics.created);

        dynamic.markMeter("requests");
        dynamic.markMeter("requests");
        dynamic.markMeter("rejected");
        dynamic.updateDuration("latency", 7);
        dynamic.updateDuration("size", 3);
        // requests was marked twice but appears once here, so the second mark reused the meter;
        // rejected and size were added at their first use.
        assertEquals(asList("app// meter requests", "app// histogram latency", "app// meter rejected", "app// histogram size"),
            metrics.created);
        assertEquals(asList("app// mark requests", "app// mark requests", "app// mark rejected", "app// update latency", "app// update size"),
            metrics.used);
        assertEquals(asList(7L, 3L), metrics.values);
    }

    @Test
    public void initMakesTheNextUseAskTheMonitorAgain() {
        final DynamicMetrics dynamic = newMonitoring();
        // Clearing leaves only what init and the following uses create.
        metrics.created.clear();
        dynamic.initMeter("requests");
        dynamic.initHistogram("latency");
        dynamic.markMeter("requests");
        dynamic.updateDuration("latency", 1);
        // Exactly one new meter and one new histogram appear across the init calls and the uses
        // after them.
        assertEquals(asList("app// meter requests", "app// histogram latency"), metrics.created);
    }

    @Test
    public void newMonitoringWithoutDomainFails() {
        // A builder without namingObject has no domain, and newMonitoring rejects that with
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> metrics.general().newMonitoring());
    }
}
