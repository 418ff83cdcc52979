/*
 * Records the outcome of one monitored method: total, error and success counts, a duration
 * histogram, and an extra meter for each result value that maps to a meter name. Callers pair
 * start with finish around a call and mark the outcome in between.
 */
package com.avast.metrics.object.method;

import com.avast.metrics.api.Monitor;
import com.avast.metrics.object.dynamic.DynamicMetrics;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;

public final class ExplicitMethodMetrics {

    private static final String DURATION_HISTOGRAM = "duration";

    private static final String TOTAL_COUNT_METER = "totalCount";
    private static final String ERROR_COUNT_METER = "errorCount";
    private static final String SUCCESS_COUNT_METER = "successCount";

    /**
     * Looked up by the result's equals and hashCode. The map belongs to the caller and is kept by
     * reference, not copied.
     */
    private final Map<Object, String> resultMeterNames;
    private final DynamicMetrics metrics;

    ExplicitMethodMetrics(
        final Monitor monitor,
        final Map<Object, String> resultMeterNames
    ) {
        Preconditions.checkArgument(monitor != null, "Monitor must not be null.");
        metrics = new DynamicMetrics(monitor, metricNames(), histogramNames());
        this.resultMeterNames = resultMeterNames;
    }

    private Collection<String> metricNames() {
        return Arrays.asList(TOTAL_COUNT_METER, ERROR_COUNT_METER, SUCCESS_COUNT_METER);
    }

    private Collection<String> histogramNames() {
        return Arrays.asList(DURATION_HISTOGRAM);
    }

    public void markSuccess() {
        metrics.markMeter(SUCCESS_COUNT_METER);
    }

    public void markError() {
        metrics.markMeter(ERROR_COUNT_METER);
    }

    public void markTotal() {
        metrics.markMeter(TOTAL_COUNT_METER);
    }

    /**
     * Result meters are not predefined, so each is created on its first hit; a result with no
     * entry marks nothing.
     */
    public void markResult(final Object result) {
        final Optional<String> resultMeterName = Optional.ofNullable(resultMeterNames.get(result));
        resultMeterName.ifPresent(metrics::markMeter);
    }

    public void finish(final Token token) {
        // Uses the wall-clock difference; for example, a token from 1000 finished at 1250 records
        // 250.
        final long durationMillis = System.currentTimeMillis() - token.timestamp();
        metrics.updateDuration(DURATION_HISTOGRAM, durationMillis);
    }

    public Token start() {
        return new Token(System.currentTimeMillis());
    }

    public void init() {
        metrics.initMeter(SUCCESS_COUNT_METER);
        metrics.initMeter(ERROR_COUNT_METER);
        metrics.initMeter(TOTAL_COUNT_METER);
        metrics.initHistogram(DURATION_HISTOGRAM);
    }
}
