/*
 * Checks that each built-in converter and each convertible type survives both JLSC text and binary
 * CJLSC. roundTrip stores the value under one key in a compound for text, and at index 0 of a
 * two-element array for binary. It returns both decoded values, and every assertion runs on each
 * of them.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.value;

import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCReader;
import com.gmail.socraticphoenix.plasma.file.jlsc.io.JLSCWriter;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaSymmetricEncrypter;
import com.gmail.socraticphoenix.plasma.math.DoubleRange;
import com.gmail.socraticphoenix.plasma.math.numbers.Fraction;
import org.junit.jupiter.api.Test;

import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JLSCConvertersTest {

    /**
     * @return The value read back from JLSC text and from CJLSC bytes
     */
    private static Object[] roundTrip(Object object) throws JLSCException {
        JLSCCompound compound = new JLSCCompound();
        compound.put("v", object);
        Object text = JLSCReader.read(JLSCWriter.write(compound)).getAsObject("v").get();
        // The "after" string follows the value, so the value's binary encoding is not the last
        // thing in the buffer, and the reader must stop exactly at its end.
        Object bytes = CJLSCUtil.parseArray(ByteBuffer.wrap(CJLSCUtil.writeArray(JLSCArray.of(object, "after")))).getAsObject(0).get();
        return new Object[]{text, bytes};
    }

    @Test
    void eachConverterRoundTrips() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        // Both halves of a generated RSA pair are round tripped and then compared with equals to
        // the originals.
        KeyPair pair = generator.generateKeyPair();
        // The values are a negative short, a string with quotes and a backslash, a random UUID, a
        // URI with a port, query and fragment, and the two keys.
        Object[] values = {(short) -3, "a \"quoted\"\\ string", UUID.randomUUID(), new URI("https://localhost:8080/a?b=c#d"), pair.getPublic(), pair.getPrivate()};
        for (Object value : values) {
            for (Object back : roundTrip(value)) {
                // The class name is the failure message, so a failed assertion names the value
                // that broke.
                assertEquals(value, back, value.getClass().getName());
            }
        }
        URL url = new URL("file:/tmp/plasma.jlsc");
        for (Object back : roundTrip(url)) {
            // The URL is compared by toExternalForm rather than by equals.
            assertEquals(url.toExternalForm(), ((URL) back).toExternalForm());
        }
        // getTypeSpecifier().getProperty() gives the type names written for values: "short" and
        // "string".
        assertEquals("short", JLSCValue.of((short) 1).getTypeSpecifier().getProperty());
        assertEquals("string", JLSCValue.of("s").getTypeSpecifier().getProperty());
    }

    @Test
    void convertibleTypesRoundTrip() throws Exception {
        // The denominator is negative here, so the sign must survive the trip.
        Fraction fraction = new Fraction(3, -4);
        for (Object back : roundTrip(fraction)) {
            assertEquals(fraction, back);
        }
        for (Object back : roundTrip(new DoubleRange(1.5, 2.5))) {
            assertEquals(1.5, ((DoubleRange) back).getMin());
            assertEquals(2.5, ((DoubleRange) back).getMax());
        }
        PlasmaSymmetricEncrypter encrypter = new PlasmaSymmetricEncrypter(new byte[16], PlasmaSymmetricEncrypter.AES_ALGORITHM);
        byte[] secret = encrypter.encrypt(new byte[]{1, 2, 3});
        // The encrypter is checked by what it does: each copy read back must decrypt the
        // original's output to 1, 2, 3.
        for (Object back : roundTrip(encrypter)) {
            assertArrayEquals(new byte[]{1, 2, 3}, ((PlasmaSymmetricEncrypter) back).decrypt(secret));
        }
        // conversionSupports accepts a class or a value; Fraction is supported, but a plain Object
        // is not, either as a class or wrapped in a value.
        assertTrue(JLSCUtil.conversionSupports(Fraction.class));
        assertFalse(JLSCUtil.conversionSupports(Object.class));
        assertFalse(JLSCUtil.conversionSupports(JLSCValue.of(new Object())));
    }

}
