/*
 * Holds the start time in milliseconds that finish subtracts from the current time.
 */
package com.avast.metrics.object.method;

public final class Token {

    private long timestampMillis;

    Token(final long timestampMillis) {
        this.timestampMillis = timestampMillis;
    }

    long timestamp() {
        return timestampMillis;
    }
}
