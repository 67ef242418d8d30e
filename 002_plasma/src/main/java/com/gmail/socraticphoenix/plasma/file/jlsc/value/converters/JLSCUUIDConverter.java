/*
 * Stores a UUID as one string element in its hyphenated toString form and parses it back with
 * UUID.fromString.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractNamedValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.UUID;

public class JLSCUUIDConverter extends JLSCAbstractNamedValueConverter<UUID> {

	public JLSCUUIDConverter() {
		super(UUID.class);
	}

	@Override
	public void writeValues(JLSCValue value, JLSCArray destination) {
		// The text is wrapped in a JLSCValue before being added, so element 0 holds a string
		// value.
		destination.add(JLSCValue.of(value.getValueAs(UUID.class).get().toString()));
	}

	@Override
	public JLSCValue readValues(JLSCArray product, Class type) {
		// No exception is caught here, so malformed text propagates IllegalArgumentException from
		// UUID.fromString to the caller.
		return JLSCValue.of(UUID.fromString(product.getAsString(0).get()));
	}

	@Override
	public boolean canReadType(Class type, String value, JLSCArray values) {
		return true;
	}

	@Override
	public boolean canWriteType(Class type, JLSCValue value) {
		return true;
	}

	@Override
	public boolean simplifyClassName() {
		return true;
	}

}
