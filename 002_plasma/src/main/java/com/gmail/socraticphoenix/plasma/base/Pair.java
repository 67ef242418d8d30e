/*
 * Holds two values of independent types behind getters with no setters, and compares pairs by
 * their contents rather than by identity, so a pair can serve as a map key or set element.
 */
package com.gmail.socraticphoenix.plasma.base;

import java.util.Objects;

public class Pair<A, B> extends PlasmaObject {
    private A a;
    private B b;

    public Pair(A a, B b) {
        this.a = a;
        this.b = b;
    }

    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<>(a, b);
    }

    public A getA() {
        return this.a;
    }

    public B getB() {
        return this.b;
    }

    @Override
    public boolean equals(Object o) {
        // Each side is compared with Objects.equals, so nulls match nulls; type arguments are not
        // checked, so Pair.of("a", 1) equals any other pair holding "a" and 1.
        return o instanceof Pair && Objects.equals(((Pair) o).a, this.a) && Objects.equals(((Pair) o).b, this.b);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal pairs always hash alike.
        return Objects.hash(this.a, this.b);
    }

    @Override
    public String toString() {
        return "Pair(" + this.a + ", " + this.b + ")";
    }

}
