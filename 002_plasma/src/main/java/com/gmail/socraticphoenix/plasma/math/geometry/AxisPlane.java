/*
 * Names the coordinate planes that points and 3D lines are projected onto.
 */
package com.gmail.socraticphoenix.plasma.math.geometry;

public enum AxisPlane {
    XY, XZ, YZ
}
