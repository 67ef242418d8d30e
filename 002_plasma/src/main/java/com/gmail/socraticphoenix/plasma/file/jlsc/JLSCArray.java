package com.gmail.socraticphoenix.plasma.file.jlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCStyle;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;
import java.util.Spliterator;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * Represents a list of {@link JLSCValue} objects.
 * You can think of this class as a List<JLSCValue> with extra useful methods.
 */
public class JLSCArray extends PlasmaObject implements Iterable<JLSCValue> {
    /**
     * Internal list. Every List-style method below delegates straight to it, so mutability, null
     * handling and bounds errors are the list's own.
     */
    private List<JLSCValue> values;

    /**
     * Instantiates a new JLSCArray with no values
     */
    public JLSCArray() {
        this.values = new ArrayList<>();
    }

    /**
     * Instantiates a new JLSCArray with the given {@link JLSCValue} objects
     * @param values The list of values that this JLSCArray uses internally to represent it's values
     */
    public JLSCArray(List<JLSCValue> values) {
        // The list is stored without copying. Later changes through either reference are seen by
        // both. An unmodifiable list makes every mutator here throw UnsupportedOperationException.
        this.values = values;
    }

    /**
     * Instantiates a new JLSCArray by converting the given objects into {@link JLSCValue} and adding them to a list, which is used internally to store it's values
     * @param values The objects to convert and add
     * @return The JLSCArray
     * @see JLSCValue#of(Object)
     */
    public static JLSCArray of(Object... values) {
        // Each argument is converted by JLSCValue.of in order, so of(1, "a") yields elements at
        // indices 0 and 1. A call with no arguments yields an empty array.
        List<JLSCValue> jlscValues = new ArrayList<>();
        for (Object value : values) {
            jlscValues.add(JLSCValue.of(value));
        }
        return new JLSCArray(jlscValues);
    }

    /**
     * Attempts to create a deep clone of this array
     * @return A deep clone of this array
     */
    public Optional<JLSCArray> deepClone() {
        try {
            // Deep copy by round trip: the array is written to the compact binary form and parsed
            // back into new objects. A JLSCException from either step gives an empty Optional,
            // never a partial copy.
            return Optional.of(CJLSCUtil.parseArray(ByteBuffer.wrap(CJLSCUtil.writeArray(this))));
        } catch (JLSCException e) {
            return Optional.empty();
        }
    }

    /**
     * Instantiates a new JLSCArray that has the same contents as this JLSCArray but does not directly reference any other objects as a regular deep clone might
     * This method makes copies of any elements that are JLSCArrays or JLSCCompounds and otherwise directly uses the existing elements
     * @return The cloned JLSCArray
     */
    public JLSCArray looseClone() {
        JLSCArray array = new JLSCArray();
        // Only nested containers are copied, recursively. Every other JLSCValue instance is shared
        // with this array, so editing its properties list shows in both.
        for(JLSCValue value : this.values) {
            if(value.getAsArray().isPresent() || value.getAsCompound().isPresent()) {
                // Compound is checked before array, so a value reporting both is cloned as a
                // compound.
                if(value.getAsCompound().isPresent()) {
                    array.add(value.getAsCompound().get().looseClone());
                } else {
                    array.add(value.getAsArray().get().looseClone());
                }
            } else {
                array.add(value);
            }
        }
        return array;
    }

    /**
     * @return The size of this array
     */
    public int size() {
        return this.values.size();
    }

    /**
     * Performs a {@link JLSCQuery} on this JLSCArray and returns the result
     * Convenience method for {@link JLSCQuery#query(JLSCArray)}
     * @param query The query to perform
     * @return The result of the query
     */
    public Optional<JLSCValue> query(JLSCQuery query) {
        return query.query(this);
    }

    /**
     * Returns the element at the given index as a {@link JLSCValue} cast to the given class. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @param clazz The class of the value to attempt to fetch
     * @param <T> The type of the element to access
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public <T> T getOrAdd(int index, T def, Class<T> clazz) {
        // The default is appended at the end, not placed at index. With size 3 and index 5, def
        // lands at index 3, and a repeated call with index 5 appends again. Only when index equals
        // the size does a second call find the default. A value of the wrong type at index stays
        // where it is.
        Optional<T> found = this.getValueAs(index, clazz);
        if(found.isPresent()) {
            return found.get();
        } else {
            // def has type T, so the add(Object) overload is chosen at compile time and the
            // default is wrapped by JLSCValue.of.
            this.add(def);
            return def;
        }
    }

    /**
     * Returns the element at the given index as an {@link Object} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Object getOrAddObject(int index, Object def) {
        return getOrAdd(index, def, Object.class);
    }

    /**
     * Returns the element at the given index as a {@link String} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public String getOrAddString(int index, String def) {
        return getOrAdd(index, def, String.class);
    }

    /**
     * Returns the element at the given index as a {@link Number} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Number getOrAddNumber(int index, Number def) {
        return getOrAdd(index, def, Number.class);
    }

    /**
     * Returns the element at the given index as a {@link Double} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Double getOrAddDouble(int index, Double def) {
        return getOrAdd(index, def, Double.class);
    }

    /**
     * Returns the element at the given index as a {@link Float} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Float getOrAddFloat(int index, Float def) {
        return getOrAdd(index, def, Float.class);
    }

    /**
     * Returns the element at the given index as a {@link Long} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Long getOrAddLong(int index, Long def) {
        return getOrAdd(index, def, Long.class);
    }

    /**
     * Returns the element at the given index as a {@link Integer} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Integer getOrAddInteger(int index, Integer def) {
        return getOrAdd(index, def, Integer.class);
    }

    /**
     * Returns the element at the given index as a {@link Short} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Short getOrAddShort(int index, Short def) {
        return getOrAdd(index, def, Short.class);
    }

    /**
     * Returns the element at the given index as a {@link Byte} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Byte getOrAddByte(int index, Byte def) {
        return getOrAdd(index, def, Byte.class);
    }

    /**
     * Returns the element at the given index as a {@link Boolean} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Boolean getOrAddBoolean(int index, Boolean def) {
        return getOrAdd(index, def, Boolean.class);
    }

    /**
     * Returns the element at the given index as a {@link JLSCArray} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCArray getOrAddArray(int index, JLSCArray def) {
        return getOrAdd(index, def, JLSCArray.class);
    }

    /**
     * Returns the element at the given index as a {@link JLSCCompound} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and add to this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCCompound getOrAddCompound(int index, JLSCCompound def) {
        return getOrAdd(index, def, JLSCCompound.class);
    }

    /**
     * Returns the element at the given index as a {@link JLSCArray} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value of 'new JLSCArray()'
     * @param index The index of the element to access
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCArray getOrAddArray(int index) {
        // A new default array is built on every call, even when the element exists and the default
        // goes unused.
        return getOrAddArray(index, new JLSCArray());
    }

    /**
     * Returns the element at the given index as a {@link JLSCCompound} value. If the given index is a value of the wrong type or otherwise inaccessible, a new element is added at the end that has the given default value of 'new JLSCCompound()'
     * @param index The index of the element to access
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCCompound getOrAddCompound(int index) {
        return getOrAddCompound(index, new JLSCCompound());
    }

    /**
     * Returns the element at the given index as a {@link JLSCValue} cast to the given class. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value
     * @param clazz The class of the value to attempt to fetch
     * @param <T> The type of the element to access
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public <T> T getOrSet(int index, T def, Class<T> clazz) {
        Optional<T> found = this.getValueAs(index, clazz);
        if(found.isPresent()) {
            return found.get();
        } else {
            // Pads with null values until index is valid. With size 2 and index 4, nulls are added
            // at 2, 3 and 4, then 4 is replaced. A negative index skips the loop, and set then
            // throws IndexOutOfBoundsException. An existing element of the wrong type is
            // overwritten.
            while (this.size() <= index) {
                this.add(JLSCValue.nullValue());
            }
            this.set(index, JLSCValue.of(def));
            return def;
        }
    }

    /**
     * Returns the element at the given index as an {@link Object} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Object getOrSetObject(int index, Object def) {
        return getOrSet(index, def, Object.class);
    }

    /**
     * Returns the element at the given index as a {@link String} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public String getOrSetString(int index, String def) {
        return getOrSet(index, def, String.class);
    }

    /**
     * Returns the element at the given index as a {@link Number} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Number getOrSetNumber(int index, Number def) {
        return getOrSet(index, def, Number.class);
    }

    /**
     * Returns the element at the given index as a {@link Double} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Double getOrSetDouble(int index, Double def) {
        return getOrSet(index, def, Double.class);
    }

    /**
     * Returns the element at the given index as a {@link Float} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Float getOrSetFloat(int index, Float def) {
        return getOrSet(index, def, Float.class);
    }

    /**
     * Returns the element at the given index as a {@link Long} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Long getOrSetLong(int index, Long def) {
        return getOrSet(index, def, Long.class);
    }

    /**
     * Returns the element at the given index as a {@link Integer} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Integer getOrSetInteger(int index, Integer def) {
        return getOrSet(index, def, Integer.class);
    }

    /**
     * Returns the element at the given index as a {@link Short} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Short getOrSetShort(int index, Short def) {
        return getOrSet(index, def, Short.class);
    }

    /**
     * Returns the element at the given index as a {@link Byte} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Byte getOrSetByte(int index, Byte def) {
        return getOrSet(index, def, Byte.class);
    }

    /**
     * Returns the element at the given index as a {@link Boolean} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public Boolean getOrSetBoolean(int index, Boolean def) {
        return getOrSet(index, def, Boolean.class);
    }

    /**
     * Returns the element at the given index as a {@link JLSCArray} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCArray getOrSetArray(int index, JLSCArray def) {
        return getOrSet(index, def, JLSCArray.class);
    }

    /**
     * Returns the element at the given index as a {@link JLSCCompound} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the given default value
     * @param index The index of the element to access
     * @param def The object to use as the default value and set in this array
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCCompound getOrSetCompound(int index, JLSCCompound def) {
        return getOrSet(index, def, JLSCCompound.class);
    }

    /**
     * Returns the element at the given index as a {@link JLSCArray} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the default value of 'new JLSCArray()'
     * @param index The index of the element to access
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCArray getOrSetArray(int index) {
        return getOrSetArray(index, new JLSCArray());
    }

    /**
     * Returns the element at the given index as a {@link JLSCCompound} value. If the given index is a value of the wrong type or otherwise inaccessible, the element at the given index is set to a value that has the default value of 'new JLSCCompound()'
     * @param index The index of the element to access
     * @return The element or the given default value if the element cannot be accessed without an exception or otherwise
     */
    public JLSCCompound getOrSetCompound(int index) {
        return getOrSetCompound(index, new JLSCCompound());
    }

    /**
     * Attempts to return the element at the specified index as the given value type
     * This method will use {@link JLSCValue#getValueAs(Class)}
     * @param index The index of the value to get
     * @param clazz The class of the value
     * @param <T> The type of the value
     * @return The value
     */
    public <T> Optional<T> getValueAs(int index, Class<T> clazz) {
        // The containsIndex check turns an out-of-range index into an empty Optional instead of an
        // exception. A null element stored in the list would make the inner get throw
        // NoSuchElementException.
        return this.containsIndex(index) ? this.get(index).get().getValueAs(clazz) : Optional.empty();
    }

    /**
     * Attempts to return the element at the specified index as an object value
     * @param index The index of the value to get
     * @return The object
     */
    public Optional<Object> getAsObject(int index) {
        return this.getValueAs(index, Object.class);
    }

    /**
     * Attempts to return the element at the specified index as an string value
     * @param index The index of the value to get
     * @return The string
     */
    public Optional<String> getAsString(int index) {
        return this.getValueAs(index, String.class);
    }

    /**
     * Attempts to return the element at the specified index as an number value
     * @param index The index of the value to get
     * @return The number
     */
    public Optional<Number> getAsNumber(int index) {
        return this.getValueAs(index, Number.class);
    }

    /**
     * Attempts to return the element at the specified index as an double value
     * @param index The index of the value to get
     * @return The double
     */
    public Optional<Double> getAsDouble(int index) {
        return this.getValueAs(index, Double.class);
    }

    /**
     * Attempts to return the element at the specified index as an float value
     * @param index The index of the value to get
     * @return The float
     */
    public Optional<Float> getAsFloat(int index) {
        return this.getValueAs(index, Float.class);
    }

    /**
     * Attempts to return the element at the specified index as an long value
     * @param index The index of the value to get
     * @return The long
     */
    public Optional<Long> getAsLong(int index) {
        return this.getValueAs(index, Long.class);
    }

    /**
     * Attempts to return the element at the specified index as an integer value
     * @param index The index of the value to get
     * @return The integer
     */
    public Optional<Integer> getAsInteger(int index) {
        return this.getValueAs(index, Integer.class);
    }

    /**
     * Attempts to return the element at the specified index as an short value
     * @param index The index of the value to get
     * @return The short
     */
    public Optional<Short> getAsShort(int index) {
        return this.getValueAs(index, Short.class);
    }

    /**
     * Attempts to return the element at the specified index as an byte value
     * @param index The index of the value to get
     * @return The byte
     */
    public Optional<Byte> getAsByte(int index) {
        return this.getValueAs(index, Byte.class);
    }

    /**
     * Attempts to return the element at the specified index as an boolean value
     * @param index The index of the value to get
     * @return The boolean
     */
    public Optional<Boolean> getAsBoolean(int index) {
        return this.getValueAs(index, Boolean.class);
    }

    /**
     * Attempts to return the element at the specified index as an array value
     * @param index The index of the value to get
     * @return The array
     */
    public Optional<JLSCArray> getAsArray(int index) {
        return this.getValueAs(index, JLSCArray.class);
    }

    /**
     * Attempts to return the element at the specified index as an compound value
     * @param index The index of the value to get
     * @return The compound
     */
    public Optional<JLSCCompound> getAsCompound(int index) {
        return this.getValueAs(index, JLSCCompound.class);
    }

    /**
     * Instantiates a JLSCValue from the given object via {@link JLSCValue#of(Object)} and adds it to the end of this array
     * @param value The value to convert and add at the end of this array
     * @return Whether the value was added
     */
    public boolean add(Object value) {
        // Always wraps the argument with JLSCValue.of. A JLSCValue whose static type is Object
        // also takes this path, not add(JLSCValue).
        return this.add(JLSCValue.of(value));
    }

    /**
     * Checks if a null {@link JLSCValue} is set at the given index
     * @param index The index of the value to check
     * @return Whether or not the value is a null value
     */
    public boolean isNullValue(int index) {
        // An out-of-range index gives false rather than throwing.
        return this.containsIndex(index) && this.get(index).get().isNull();
    }

    /**
     * Adds the given properties to the value at the given index, if there is one
     * @param index The index of the value
     * @param properties The properties to add
     */
    public void addProperties(int index, String... properties) {
        // Does nothing when index is out of range. Properties are appended to the value's own list
        // in the given order, and duplicates are not filtered.
        if(this.containsIndex(index)) {
            List<JLSCValueProperty> propertyList = this.get(index).get().getProperties();
            for(String property : properties) {
                propertyList.add(new JLSCValueProperty(property));
            }
        }
    }

    /**
     * Removes the given property from the value at the given index, if there is one
     * @param index The index of the value
     * @param property The property to remove
     */
    public void removeProperty(int index, String property) {
        if(this.containsIndex(index)) {
            // List.remove(Object) drops only the first equal property. Nothing happens when none
            // matches.
            this.get(index).get().getProperties().remove(new JLSCValueProperty(property));
        }
    }

    /**
     * Removes the property at the given property index from the value at the given index, if there is one
     * @param index The index of the value
     * @param propertyIndex The index of the property to remove
     */
    public void removeProperty(int index, int propertyIndex) {
        if(this.containsIndex(index)) {
            // propertyIndex is not range-checked here, so an invalid one throws
            // IndexOutOfBoundsException from the property list.
            this.get(index).get().getProperties().remove(propertyIndex);
        }
    }

    /**
     * Removes all properties from the value at the given index, if there is one
     * @param index The index of the value
     */
    public void removeProperties(int index) {
        if(this.containsIndex(index)) {
            this.get(index).get().getProperties().clear();
        }
    }

    /**
     * @return Whether this array is empty
     */
    public boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * @param index The index to check
     * @return Whether the given index is inside the size of this array
     */
    public boolean containsIndex(int index) {
        // Both bounds apply: negative indices and index equal to the size are outside.
        return index >= 0 && index < this.size();
    }

    /**
     * @param o The object to check
     * @return Whether the given object is contained within this array
     */
    public boolean contains(Object o) {
        return values.contains(o);
    }

    /**
     * Combines the values of this JLSCArray and the given one into a new JLSCArray
     * The first half of the new array holds the values of this one, and the second half holds the values of the given one
     * @param other The other JLSCArray
     * @return The new JLSCArray
     */
    public JLSCArray merge(JLSCArray other) {
        JLSCArray array = new JLSCArray();
        // Elements are shared, not copied. An array of size 3 merged with one of size 2 gives a
        // new array of size 5, whose indices 0 to 2 hold the same JLSCValue instances as this one.
        array.addAll(this.values);
        array.addAll(other.values);
        return array;
    }

    /**
     * @return an iterator over the elements in this array in proper sequence
     */
    @Override
    public Iterator<JLSCValue> iterator() {
        // Iterators, list iterators, the spliterator and the stream read the internal list
        // directly. Changing this array while one is in use follows that list's rules, for example
        // fail-fast with the default ArrayList.
        return values.iterator();
    }

    public Object[] toArray() {
        return values.toArray();
    }

    public <T> T[] toArray(T[] a) {
        return values.toArray(a);
    }

    public boolean add(JLSCValue e) {
        return values.add(e);
    }

    public boolean remove(Object o) {
        return values.remove(o);
    }

    public boolean containsAll(Collection<?> c) {
        return values.containsAll(c);
    }

    public boolean addAll(Collection<? extends JLSCValue> c) {
        return values.addAll(c);
    }

    public boolean addAll(int index, Collection<? extends JLSCValue> c) {
        return values.addAll(index, c);
    }

    public boolean removeAll(Collection<?> c) {
        return values.removeAll(c);
    }

    public boolean retainAll(Collection<?> c) {
        return values.retainAll(c);
    }

    public void replaceAll(UnaryOperator<JLSCValue> operator) {
        values.replaceAll(operator);
    }

    public void sort(Comparator<? super JLSCValue> c) {
        values.sort(c);
    }

    public void clear() {
        values.clear();
    }

    /**
     * Returns the element at the given index
     * @param index The index of the element to retrieve
     * @return An optional containing the element at the index or an empty optional if the element is null
     */
    public Optional<JLSCValue> get(int index) {
        // Unlike getValueAs, there is no bounds check: an out-of-range index throws
        // IndexOutOfBoundsException. The Optional is empty only when the stored element is null.
        return Optional.ofNullable(values.get(index));
    }

    /**
     * Replaces the element at the given index with the given new element
     * @param index   index of the element to replace
     * @param element element to be stored at the specified position
     * @return An optional containing the old value or an empty optional if the old value was null
     */
    public Optional<JLSCValue> set(int index, JLSCValue element) {
        // Same bounds rule as get. The returned Optional holds the element that was replaced.
        return Optional.ofNullable(values.set(index, element));
    }

    /**
     * Adds the value to the given index
     * @param index   index at which the specified element is to be inserted
     * @param element element to be inserted
     */
    public void add(int index, JLSCValue element) {
        values.add(index, element);
    }

    public Optional<JLSCValue> remove(int index) {
        // Throws on an out-of-range index. An empty Optional again means the removed element was
        // null.
        return Optional.ofNullable(values.remove(index));
    }

    public int indexOf(Object o) {
        return values.indexOf(o);
    }

    public int lastIndexOf(Object o) {
        return values.lastIndexOf(o);
    }

    public ListIterator<JLSCValue> listIterator() {
        return values.listIterator();
    }

    public ListIterator<JLSCValue> listIterator(int index) {
        return values.listIterator(index);
    }

    public List<JLSCValue> subList(int fromIndex, int toIndex) {
        // A view backed by the internal list, not a copy. Writes through it change this array, and
        // structural changes to this array invalidate it.
        return values.subList(fromIndex, toIndex);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Spliterator<JLSCValue> spliterator() {
        return values.spliterator();
    }

    public boolean removeIf(Predicate<? super JLSCValue> filter) {
        return values.removeIf(filter);
    }

    public Stream<JLSCValue> stream() {
        return values.stream();
    }

    /**
     * Same as {@link JLSCArray#query(JLSCQuery)}
     * @param query      the query
     * @return optionally the value, if found and there isn't any issue
     */
    public Optional<JLSCValue> get(JLSCQuery query) {
        // Behaves exactly like query(JLSCQuery); both hand the work to the query object.
        return query.query(this);
    }

    /**
     * Replaces the {@link JLSCValue} at the given query with the given value
     * @param query      the query
     * @param value replacement
     * @return true if the operation was successful
     */
    public boolean set(JLSCQuery query, JLSCValue value) {
        return query.set(this, value);
    }

    /**
     * Converts the given object to a {@link JLSCValue} via {@link JLSCValue#of(Object)} and replaces the {@link JLSCValue} at the given query with it
     * @param query      the query
     * @param value replacement
     * @return true if the operation was successful
     */
    public boolean set(JLSCQuery query, Object value) {
        // The value is wrapped with JLSCValue.of before delegating, so the query always receives a
        // JLSCValue.
        return this.set(query, JLSCValue.of(value));
    }

    /**
     * Adds the {@link JLSCValue} at the given query
     * @param query      the query
     * @param value addendum
     * @return true if the operation was successful
     */
    public boolean add(JLSCQuery query, JLSCValue value) {
        return query.add(this, value);
    }

    /**
     * Converts the given object to a {@link JLSCValue} via {@link JLSCValue#of(Object)} and adds the {@link JLSCValue} at the given query with it
     * @param query      the query
     * @param value addendum
     * @return true if the operation was successful
     */
    public boolean add(JLSCQuery query, Object value) {
        return this.add(query, JLSCValue.of(value));
    }

    /**
     * @param query the query
     * @return true if the array contains a value specified by the query
     */
    public boolean contains(JLSCQuery query) {
        // Runs the full query just to test whether a value is present.
        return this.get(query).isPresent();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void forEach(Consumer<? super JLSCValue> action) {
        values.forEach(action);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        try {
            // On a JLSCException the stack trace is printed and an empty string returned, so
            // toString never throws from writing.
            return JLSCWriter.writeArray(this, JLSCStyle.DEFAULT, JLSCSyntax.DEFAULT);
        } catch (JLSCException e) {
            e.printStackTrace();
        }
        return "";
    }

}
