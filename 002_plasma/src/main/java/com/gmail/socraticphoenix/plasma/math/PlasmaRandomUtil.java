/*
 * Random helpers for a percent chance, picking one element, and shuffling a list or array by
 * repeated random pick-and-remove. Each call creates its own Random.
 */
package com.gmail.socraticphoenix.plasma.math;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlasmaRandomUtil extends PlasmaObject {
    /**
     * nextDouble lies in [0, 1), so the draw lies in [0, 100). A percent of 100 or more always
     * succeeds, and 0 succeeds only on an exact 0.0 draw.
     */
    public static boolean percentChance(double percent) {
        double result = (new Random()).nextDouble() * 100;

        return result <= percent;
    }

    public static <T> T randomValue(T[] array) {
        return array[(new Random()).nextInt(array.length)];
    }

    public static <T> T randomValue(List<T> list) {
        return list.get((new Random()).nextInt(list.size()));
    }

    /**
     * remove(Object) drops the first equal element, so duplicates still end up in the output once
     * each. Every removal scans the list, which makes the shuffle quadratic.
     */
    public static <T> List<T> randomize(List<T> list) {
        List<T> nonRandom = PlasmaListUtil.looseClone(list);
        List<T> randomList = new ArrayList<>();

        int size = nonRandom.size();

        for (int i = 0; i < size; i++) {
            T obj = PlasmaRandomUtil.randomValue(nonRandom);
            nonRandom.remove(obj);
            randomList.add(obj);
        }

        return randomList;
    }

    /**
     * The output array is a clone of the input, so it keeps the input's runtime element type.
     */
    public static <T> T[] randomize(T[] array) {
        T[] nonRandom = array.clone();
        List<T> list = PlasmaListUtil.buildList(nonRandom);
        List<T> random = PlasmaRandomUtil.randomize(list);
        T[] toRandom = nonRandom.clone();
        for (int i = 0; i < array.length; i++) {
            toRandom[i] = random.get(i);
        }

        return toRandom;
    }

}
