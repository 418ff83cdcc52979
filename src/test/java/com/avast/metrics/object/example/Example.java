/*
 * A runnable demonstration. Each command-line argument is counted and its length recorded through
 * general(). It is then parsed by a proxy from method().dynamic(), while explicit method()
 * monitoring wraps the parse by hand. PrintingMetrics' monitor prints each mark with a running
 * count and each update with its value, prefixed by the naming. Both method monitorings map result
 * 0 to zeroCount, so a parsed 0 is counted once by the proxy and once by markResult.
 */
package com.avast.metrics.object.example;

import com.avast.metrics.api.Histogram;
import com.avast.metrics.api.Meter;
import com.avast.metrics.api.Monitor;
import com.avast.metrics.object.ObjectMetrics;
import com.avast.metrics.object.ObjectNaming;
import com.avast.metrics.object.dynamic.DynamicMetrics;
import com.avast.metrics.object.method.ExplicitMethodMetrics;
import com.avast.metrics.object.method.Token;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Does the caller's part: a Monitor that prints every mark and update, and each argument parsed as
 * a number through general(), method() and a monitoring proxy.
 */
public final class Example {

    public interface Parser {
        int parse(final String text);
    }

    static final class PrintingMetrics extends ObjectMetrics {

        @Override
        protected Monitor newMonitor(final ObjectNaming naming) {
            return new Monitor() {
                @Override
                public Meter newMeter(final String name) {
                    // Each meter gets its own counter, so counts start again for every name and
                    // for every newMeter call.
                    final AtomicLong count = new AtomicLong();
                    return () -> System.out.println(naming + " " + name + " count=" + count.incrementAndGet());
                }

                @Override
                public Histogram newHistogram(final String name) {
                    return value -> System.out.println(naming + " " + name + " value=" + value);
                }
            };
        }
    }

    public static void main(final String[] args) {
        final ObjectMetrics metrics = new PrintingMetrics();
        final DynamicMetrics general = metrics.general()
            .namingObject(ObjectNaming.forDomain("example"))
            .newMonitoring();
        final ExplicitMethodMetrics explicit = metrics.method()
            .namingObject(ObjectNaming.forDomain("example").withType("Example").withScope("main"))
            .withPredefinedMetricForResult(0, "zeroCount")
            .newMonitoring();
        // There is no namingObject here, so, as the proxy tests show, the naming comes from
        // Parser's package and simple name, with parse as the scope.
        final Parser parser = metrics.method()
            .withPredefinedMetricForResult(0, "zeroCount")
            .dynamic()
            .newMonitoringProxy(Parser.class, (Parser) Integer::parseInt);

        for (final String argument : args) {
            System.out.println("argument '" + argument + "'");
            // Meter names are chosen per argument and created on first use; "-5" goes to
            // negativeArguments and "5" goes to arguments.
            general.markMeter(argument.startsWith("-") ? "negativeArguments" : "arguments");
            // The length goes in as a duration value, and the histogram simply receives the
            // number, for example 3 for "abc".
            general.updateDuration("length", argument.length());
            final Token token = explicit.start();
            try {
                // A NumberFormatException from parse passes through the proxy unwrapped, which
                // lets this catch see it.
                final int value = parser.parse(argument);
                explicit.markResult(value);
                explicit.markSuccess();
                System.out.println("parsed " + value);
            } catch (final NumberFormatException exc) {
                explicit.markError();
                System.out.println("rejected: " + exc.getMessage());
            } finally {
                // Placed in finally so the total count and the duration are recorded whether
                // parsing succeeded or failed.
                explicit.markTotal();
                explicit.finish(token);
            }
        }
    }
}
