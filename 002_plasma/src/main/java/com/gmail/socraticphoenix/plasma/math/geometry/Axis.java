/*
 * Names the coordinate axes that line lookups and point reflections select by.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

public enum Axis {
    X, Y, Z
}
