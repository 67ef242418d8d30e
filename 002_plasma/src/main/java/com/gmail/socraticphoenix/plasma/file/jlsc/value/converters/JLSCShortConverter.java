/*
 * Reads and writes Short values, as decimal text through the string-based base class and as two
 * raw bytes in the binary form, tagged with the "short" type specifier.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value.converters;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCSyntax;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCAbstractToStringValueConverter;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;
import com.gmail.socraticphoenix.plasma.math.PlasmaMathUtil;

import java.nio.ByteBuffer;

public class JLSCShortConverter extends JLSCAbstractToStringValueConverter<Short> {

	@Override
	public JLSCValue read(String string, JLSCSyntax syntax) {
		// Short.parseShort throws NumberFormatException for non-numeric text or values outside the
		// short range, such as 40000.
		return JLSCValue.of(Short.parseShort(string));
	}

	@Override
	public boolean canRead(String string, JLSCSyntax syntax) {
		return PlasmaMathUtil.isShort(string);
	}

	@Override
	public boolean canWrite(JLSCValue value) {
		// The class must match Short exactly, so an Integer holding a small value is not accepted.
		return value.getType().equals(Short.class);
	}

	@Override
	public byte[] writeEncoded(JLSCValue value) throws JLSCException {
		// The two bytes are big-endian, so 258 is written as 0x01 then 0x02; readEncoded's
		// getShort reads them back in that order.
		return ByteBuffer.allocate(2).putShort(value.getAsShort().get()).array();
	}

	@Override
	public JLSCValue readEncoded(ByteBuffer b) throws JLSCException {
		return JLSCValue.of(b.getShort());
	}

	@Override
	public boolean canWrite(Class clazz) {
		return clazz.equals(Short.class);
	}

	@Override
	public String getTypeSpecifier() {
		return "short";
	}

}
