/*
 * Presents the constants of an enum class as a List and adds lookup by constant name. The
 * constructor fills one backing list from the class's constants, and every List method forwards to
 * it, so size, order and which mutations succeed all follow that list. The two name lookups scan
 * this.stream() linearly, so they see any changes made through add, remove, set or clear.
 */
package com.gmail.socraticphoenix.plasma.reflection;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.collection.PlasmaListUtil;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

public class EnumList<T extends Enum> extends PlasmaObject implements List<T> {
    /**
     * The backing list for every List method. It is assigned only in the constructor, so all
     * mutations go into this one list.
     */
    private List<T> enums;

    /**
     * Creates a new EnumList backed by the provided enum class
     *
     * @param enumClass The class to back this enum list
     */
    public EnumList(Class<T> enumClass) {
        // The constant array comes in declaration order; the order and mutability of the result
        // are whatever buildList gives.
        this.enums = PlasmaListUtil.buildList(enumClass.getEnumConstants());
    }

    /**
     * Test if the Enum with the given name is in this list
     *
     * @param name The name to test with
     * @return Whether an Enum with the given name is in this list
     */
    public boolean contains(String name) {
        // Compares with Enum.name(), the declared identifier, not toString(), and is
        // case-sensitive; for example, contains("red") is false for a constant RED.
        return this.stream().filter(enu -> enu.name().equals(name)).findFirst().isPresent();
    }

    /**
     * Gets the Enum with the given name in this list
     *
     * @param name The name to get with
     * @return The Enum with the given name, or null if there is none
     */
    public T get(String name) {
        // The first match in list order wins, so a constant added again later is reachable only by
        // index. A null name matches nothing, because name() is never null and equals(null) is
        // false.
        return this.stream().filter(enu -> enu.name().equals(name)).findFirst().orElse(null);
    }

    @Override
    public int size() {
        return this.enums.size();
    }

    @Override
    public void replaceAll(UnaryOperator<T> operator) {
        this.enums.replaceAll(operator);
    }

    @Override
    public int lastIndexOf(Object o) {
        return this.enums.lastIndexOf(o);
    }

    @Override
    public boolean removeIf(Predicate<? super T> filter) {
        return this.enums.removeIf(filter);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        return this.enums.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        return this.enums.addAll(index, c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return this.enums.retainAll(c);
    }

    @Override
    public int indexOf(Object o) {
        return this.enums.indexOf(o);
    }

    @Override
    public void add(int index, T element) {
        this.enums.add(index, element);
    }

    @Override
    public boolean isEmpty() {
        return this.enums.isEmpty();
    }

    @Override
    public boolean remove(Object o) {
        return this.enums.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return this.enums.containsAll(c);
    }

    @Override
    public List<T> subList(int fromIndex, int toIndex) {
        // Under the List contract this is a view of the backing list, so changes made through it
        // change this list too.
        return this.enums.subList(fromIndex, toIndex);
    }

    /**
     * Overload choice is static: an argument declared as String uses contains(String), but the
     * same string declared as Object comes here and is compared by equals against the constants,
     * so it gives false.
     */
    @Override
    public boolean contains(Object o) {
        return this.enums.contains(o);
    }

    @Override
    public Spliterator<T> spliterator() {
        return this.enums.spliterator();
    }

    @Override
    public <T1> T1[] toArray(T1[] a) {
        return this.enums.toArray(a);
    }

    @Override
    public boolean add(T t) {
        return this.enums.add(t);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return this.enums.removeAll(c);
    }

    /**
     * Unlike get(String), which returns null on a miss, this follows the backing list's index
     * checks, so an index outside 0 to size()-1 throws.
     */
    @Override
    public T get(int index) {
        return this.enums.get(index);
    }

    @Override
    public Object[] toArray() {
        return this.enums.toArray();
    }

    @Override
    public Iterator<T> iterator() {
        return this.enums.iterator();
    }

    @Override
    public ListIterator<T> listIterator(int index) {
        return this.enums.listIterator(index);
    }

    @Override
    public ListIterator<T> listIterator() {
        return this.enums.listIterator();
    }

    @Override
    public void forEach(Consumer<? super T> action) {
        this.enums.forEach(action);
    }

    @Override
    public void sort(Comparator<? super T> c) {
        this.enums.sort(c);
    }

    @Override
    public T remove(int index) {
        return this.enums.remove(index);
    }

    @Override
    public Stream<T> stream() {
        return this.enums.stream();
    }

    @Override
    public void clear() {
        // After clear, both name lookups find nothing, and the constructor's contents are not
        // restored.
        this.enums.clear();
    }

    @Override
    public Stream<T> parallelStream() {
        return this.enums.parallelStream();
    }

    @Override
    public T set(int index, T element) {
        return this.enums.set(index, element);
    }

}
