/*
 * Holds the optional domain, type and scope that name a monitored object and are passed to a
 * monitor factory. forDomain sets only the domain, from takes the domain from the class's package
 * and the type from its simple name, and standard sets nothing. The ...Or methods fill only a
 * missing part and return a new instance when they do, while withType and withScope overwrite a
 * part on the same instance.
 */
package com.avast.metrics.object;

import java.util.Optional;

public final class ObjectNaming {

    private Optional<String> domain;
    private Optional<String> type;
    private Optional<String> scope;

    private ObjectNaming(final Optional<String> domain, final Optional<String> type, final Optional<String> scope) {
        this.domain = domain;
        this.type = type;
        this.scope = scope;
    }

    /**
     * Rejects null and empty input, and no later call can clear the domain, so a naming built here
     * always passes the builders' domain-present check.
     */
    public static ObjectNaming forDomain(final String domain) {
        if (domain == null || domain.isEmpty()) {
            throw new IllegalArgumentException("Domain must not be null or empty.");
        }
        return new ObjectNaming(Optional.of(domain), Optional.empty(), Optional.empty());
    }

    public static ObjectNaming from(final Class<?> clazz) {
        if (clazz == null) {
            throw new IllegalArgumentException("Type as a source of ObjectNaming must not be null.");
        }
        final String domain = clazz.getPackage().getName();
        final String type = clazz.getSimpleName();
        return new ObjectNaming(Optional.of(domain), Optional.of(type), Optional.empty());
    }

    public static ObjectNaming standard() {
        return new ObjectNaming(Optional.empty(), Optional.empty(), Optional.empty());
    }

    public Optional<String> domain() {
        return domain;
    }

    /**
     * A present domain wins. For example, a naming with domain a.b given domainOr("c.d") stays a.b
     * and is returned as is; only an empty domain is replaced, and that happens in a new instance.
     */
    public ObjectNaming domainOr(final String domain) {
        if (this.domain.isPresent()) {
            return this;
        }
        return new ObjectNaming(Optional.of(domain), type, scope);
    }

    /**
     * Changes this instance in place, so every holder of the same reference sees the new type;
     * null clears it.
     */
    public ObjectNaming withType(final String type) {
        this.type = Optional.ofNullable(type);
        return this;
    }

    public Optional<String> type() {
        return type;
    }

    public ObjectNaming typeOr(final String type) {
        if (this.type.isPresent()) {
            return this;
        } else {
            return new ObjectNaming(domain, Optional.of(type), scope);
        }
    }

    public ObjectNaming withScope(final String scope) {
        this.scope = Optional.ofNullable(scope);
        return this;
    }

    public Optional<String> scope() {
        return scope;
    }

    public ObjectNaming scopeOr(final String scope) {
        if (this.scope.isPresent()) {
            return this;
        } else {
            return new ObjectNaming(domain, type, Optional.of(scope));
        }
    }

    @Override
    public String toString() {
        return "ObjectNaming[" + domain().orElse("no domain") //
            + ",type=" + type().orElse("no type") //
            + ",scope=" + scope().orElse("no scope") //
            + "]";
    }
}
