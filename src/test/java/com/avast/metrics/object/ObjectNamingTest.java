/*
 * Checks three things about ObjectNaming. from takes a class's package as the domain and its
 * simple name as the type, with no scope. forDomain refuses null or empty domains with
 * IllegalArgumentException. The ...Or methods fill only parts that are still empty.
 */
package com.avast.metrics.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Optional;

import org.junit.Test;

public class ObjectNamingTest {

    @Test
    public void fromTakesThePackageAndTheSimpleName() {
        final ObjectNaming naming = ObjectNaming.from(ObjectNamingTest.class);
        assertEquals(Optional.of("com.avast.metrics.object"), naming.domain());
        assertEquals(Optional.of("ObjectNamingTest"), naming.type());
        assertEquals(Optional.empty(), naming.scope());
    }

    @Test
    public void forDomainRejectsNullAndEmpty() {
        assertThrows(IllegalArgumentException.class, () -> ObjectNaming.forDomain(null));
        assertThrows(IllegalArgumentException.class, () -> ObjectNaming.forDomain(""));
    }

    @Test
    public void orMethodsFillOnlyWhatIsMissing() {
        final ObjectNaming filled = ObjectNaming.standard().domainOr("app").typeOr("Type").scopeOr("scope");
        // toString puts the domain first, then type= and scope=, so one string check covers all
        // three parts.
        assertEquals("ObjectNaming[app,type=Type,scope=scope]", filled.toString());

        // Every part here is set before the ...Or calls, so all three fallbacks are ignored.
        final ObjectNaming kept = ObjectNaming.forDomain("app").withType("Type").withScope("scope")
            .domainOr("other").typeOr("Other").scopeOr("other");
        assertEquals("ObjectNaming[app,type=Type,scope=scope]", kept.toString());
    }
}
