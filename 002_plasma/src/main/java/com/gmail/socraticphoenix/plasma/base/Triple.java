/*
 * Holds three values behind getters with no setters; unlike Pair it keeps Object's equals and
 * hashCode, so triples compare by identity.
 */
package com.gmail.socraticphoenix.plasma.base;

public class Triple<A, B, C> extends PlasmaObject {
    private A a;
    private B b;
    private C c;

    public Triple(A a, B b, C c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public static <A, B, C> Triple<A, B, C> of(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }

    public A getA() {
        return this.a;
    }

    public B getB() {
        return this.b;
    }

    public C getC() {
        return this.c;
    }

}
