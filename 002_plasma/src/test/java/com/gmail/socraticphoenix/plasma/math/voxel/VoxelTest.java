/*
 * Checks the sparse voxel stores: Expanse and ExpanseCube take only non-negative coordinates,
 * while ExpansePlane and ExpanseCubePlane also take negative ones. Each store grows as far values
 * are set, and reports its size, its dimensions and its traversals. informedTraverse passes pairs
 * of a stored value and its coordinate point.
 */
package com.gmail.socraticphoenix.plasma.math.voxel;

import com.gmail.socraticphoenix.plasma.math.matrix.Dimension;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VoxelTest {

    @Test
    void expanseGrowsOnDemand() {
        Expanse<String> expanse = new Expanse<>(String.class);
        assertTrue(expanse.isEmpty());
        expanse.set(5, 7, "a");
        // Setting at x = 5000 grows the store, as the dimensions below show.
        expanse.set(5000, 3, "b");
        assertEquals(Optional.of("a"), expanse.get(5, 7));
        assertEquals(Optional.of("b"), expanse.get(5000, 3));
        // An unset cell reads as empty rather than null.
        assertEquals(Optional.empty(), expanse.get(1, 1));
        assertTrue(expanse.hasValueAt(5, 7) && !expanse.hasValueAt(6, 7));
        // The count covers only the two values set.
        assertEquals(2, expanse.calculateSize());
        assertEquals(new Dimension(8192, 8192), expanse.getDimensions());
        assertFalse(expanse.isEmpty());
        List<String> seen = new ArrayList<>();
        expanse.informedTraverse(pair -> seen.add(pair.getA() + pair.getB().humanReadable()));
        // These values come in the listed order, the smaller coordinate first.
        assertEquals(Arrays.asList("a(5.0, 7.0)", "b(5000.0, 3.0)"), seen);
        // A negative coordinate is refused here, unlike in the plane types.
        assertThrows(IndexOutOfBoundsException.class, () -> expanse.set(-1, 0, "c"));

        ExpanseCube<String> cube = new ExpanseCube<>(String.class);
        assertTrue(cube.isEmpty());
        cube.set(1, 2, 3, "c");
        // x = 4097 also grows the cube to 8192 by 8192.
        cube.set(4097, 0, 0, "d");
        assertEquals(Optional.of("d"), cube.get(4097, 0, 0));
        assertFalse(cube.hasValueAt(1, 2, 4));
        assertEquals(new Dimension(8192, 8192), cube.getDimensions());
        List<String> cubeSeen = new ArrayList<>();
        cube.informedTraverse(pair -> cubeSeen.add(pair.getA() + pair.getB().humanReadable()));
        assertEquals(Arrays.asList("c(1.0, 2.0, 3.0)", "d(4097.0, 0.0, 0.0)"), cubeSeen);
    }

    @Test
    void planesReportSignedCoordinates() {
        ExpansePlane<String> plane = new ExpansePlane<>(String.class);
        assertTrue(plane.isEmpty());
        // One value in each quadrant, with signs mixed.
        plane.set(-3, 4, "q2");
        plane.set(-2, -6, "q3");
        plane.set(1, 2, "q1");
        plane.set(7, -1, "q4");
        assertEquals(Optional.of("q4"), plane.get(7, -1));
        assertEquals(4, plane.calculateSize());
        List<String> seen = new ArrayList<>();
        plane.informedTraverse(pair -> seen.add(pair.getA() + pair.getB().humanReadable()));
        // The sort makes the check independent of traversal order.
        Collections.sort(seen);
        assertEquals(Arrays.asList("q1(1.0, 2.0)", "q2(-3.0, 4.0)", "q3(-2.0, -6.0)", "q4(7.0, -1.0)"), seen);
        // expandTo grows the plane without storing anything.
        plane.expandTo(-5000, -5000);
        assertEquals(new Dimension(12288, 12288), plane.getDimensions());
        // Setting at x = 9000 grows it again, from 12288 to 24576.
        plane.set(9000, 1, "far");
        assertEquals(new Dimension(24576, 24576), plane.getDimensions());

        ExpanseCubePlane<String> cubes = new ExpanseCubePlane<>(String.class);
        assertTrue(cubes.isEmpty());
        cubes.set(-1, -2, -3, "n");
        cubes.set(1, -2, 3, "m");
        assertEquals(Optional.of("n"), cubes.get(-1, -2, -3));
        // (1, 2, 3) is empty, because the value was stored at y = -2.
        assertEquals(Optional.empty(), cubes.get(1, 2, 3));
        List<String> cubeSeen = new ArrayList<>();
        cubes.informedTraverse(pair -> cubeSeen.add(pair.getA() + pair.getB().humanReadable()));
        assertEquals(Arrays.asList("n(-1.0, -2.0, -3.0)", "m(1.0, -2.0, 3.0)"), cubeSeen);
        List<String> traversed = new ArrayList<>();
        // parallelTraverse hands over the values only, without coordinates.
        cubes.parallelTraverse(traversed::add);
        assertEquals(2, traversed.size());
        cubes.set(-9000, 5, 5, "far");
        assertEquals(new Dimension(20480, 20480), cubes.getDimensions());
    }

}
