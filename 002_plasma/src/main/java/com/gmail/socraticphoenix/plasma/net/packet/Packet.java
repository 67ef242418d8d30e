/*
 * Wraps a JLSC-serializable or convertible value with a creation timestamp and a type name, and
 * turns it into bytes and back. getEncodedValue writes the three fields as a CJLSC compound under
 * the keys v, t and n. getEncodedPacket can encrypt that body, tries compressing it, and frames
 * the smaller form behind a flag byte and a length. The of(byte[], ...) methods take a body
 * together with its compressed flag, undo compression and then encryption, and parse the compound
 * back through the checking constructor.
 */
package com.gmail.socraticphoenix.plasma.net.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.PlasmaCompressor;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaSymmetricEncrypter;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc.CJLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

@Serializable
public class Packet extends PlasmaObject {
    /**
     * Flag bytes that lead an encoded packet: TRUE marks a compressed body and FALSE an
     * uncompressed one.
     */
    public static final byte TRUE = (byte) 0b00000001;
    public static final byte FALSE = (byte) 0b00000000;

    @Serialize(name = "v")
    private JLSCValue object;
    @Serialize(name = "t")
    private long creationTimestamp;
    /**
     * Type name for the value; Packet.of(Object) fills it with the value's class name.
     */
    @Serialize(name = "n")
    private String type;

    @SerializationConstructor
    private Packet() {

    }

    public Packet(Object object, String type) {
        this(object, System.currentTimeMillis(), type);
    }

    public Packet(Object object, long creationTimestamp, String type) {
        this.object = JLSCValue.of(object);
        this.creationTimestamp = creationTimestamp;
        this.type = type;
        // Rejects any value the JLSC layer can neither convert nor serialize, unless the argument
        // already is a JLSCArray or JLSCCompound.
        if(!JLSCUtil.conversionSupports(this.object) && !JLSCUtil.serializationSupports(this.object) && !(object instanceof JLSCArray) && !(object instanceof JLSCCompound)) {
            throw new IllegalArgumentException(object.getClass().getName().concat(" cannot be serialized or converted to JLSC"));
        }
    }

    public static Packet of(Object object, String type) {
        return new Packet(object, type);
    }

    public static Packet of(Object object) {
        // A null value gets the type name "null" instead of a class name.
        return of(object, object != null ? object.getClass().getName() : "null");
    }

    public static Packet of(byte[] value, boolean compressed) throws IOException, JLSCException {
        byte[] actual;
        if(compressed) {
            actual = PlasmaCompressor.decompressPrimitive(value);
        } else {
            actual = value;
        }

        JLSCCompound compound = CJLSCUtil.parseCompound(ByteBuffer.wrap(actual));
        // A missing t falls back to the time of decoding. A missing n makes get() throw
        // NoSuchElementException, so every encoded body must carry a type.
        long creationTimestamp = compound.getAsLong("t").orElse(System.currentTimeMillis());
        // The decoded value goes back through the checking constructor, so it is validated again
        // on arrival just as it was when sent.
        Object val = compound.getAsObject("v").orElse(null);
        String type = compound.getAsString("n").get();
        return new Packet(val, creationTimestamp, type);
    }

    public static Packet of(byte[] value, boolean compressed, PlasmaSymmetricEncrypter encrypter) throws IOException, JLSCException, IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] actual;
        if(compressed) {
            // Decompression must come before decryption, because getEncodedPacket(encrypter)
            // encrypts first and then compresses the ciphertext.
            actual = encrypter.decrypt(PlasmaCompressor.decompressPrimitive(value));
        } else {
            actual = encrypter.decrypt(value);
        }

        JLSCCompound compound = CJLSCUtil.parseCompound(ByteBuffer.wrap(actual));
        long creationTimestamp = compound.getAsLong("t").orElse(System.currentTimeMillis());
        Object val = compound.getAsObject("v").orElse(null);
        String type = compound.getAsString("n").get();
        return new Packet(val, creationTimestamp, type);
    }

    public JLSCValue getValue() {
        return this.object;
    }

    /**
     * Builds the plain body with no compression or encryption. The keys v, t and n must match
     * those read back in the of(byte[], ...) methods.
     */
    public byte[] getEncodedValue() throws JLSCException {
        JLSCCompound packet = new JLSCCompound();
        packet.put("v", getValue());
        packet.put("t", this.creationTimestamp);
        packet.put("n", this.type);
        return CJLSCUtil.writeCompound(packet);
    }

    public byte[] getEncodedPacket(PlasmaSymmetricEncrypter encrypter) throws JLSCException, IOException, IllegalBlockSizeException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException {
        // Encryption happens before compression, so the compressor works on ciphertext.
        byte[] encodedValue = encrypter.encrypt(getEncodedValue());
        byte[] compressedValue = PlasmaByteUtil.downwards(PlasmaCompressor.compress(encodedValue));
        // The compressed form is kept only when it is strictly smaller. On a tie or when
        // compression grows the data, the encrypted form is framed with FALSE.
        if(encodedValue.length > compressedValue.length) {
            // The frame is one flag byte, a four-byte big-endian length and then the body. For
            // example, a 90-byte compressed body gives 90 + 1 + 4 = 95 bytes.
            int len = compressedValue.length + 1 + Integer.BYTES;
            return ByteBuffer.allocate(len)
                    .put(Packet.TRUE)
                    .putInt(compressedValue.length)
                    .put(compressedValue).array();
        } else {
            int len = encodedValue.length + 1 + Integer.BYTES;
            return ByteBuffer.allocate(len)
                    .put(Packet.FALSE)
                    .putInt(encodedValue.length)
                    .put(encodedValue).array();
        }
    }

    /**
     * Uses the same framing as the encrypting overload but skips encryption, so the receiver must
     * decode with the of overload that takes no encrypter.
     */
    public byte[] getEncodedPacket() throws JLSCException, IOException {
        byte[] encodedValue = getEncodedValue();
        byte[] compressedValue = PlasmaByteUtil.downwards(PlasmaCompressor.compress(encodedValue));
        // As above, compression wins only when strictly shorter. For example, a 40-byte body that
        // compresses to 40 bytes stays uncompressed.
        if(encodedValue.length > compressedValue.length) {
            int len = compressedValue.length + 1 + Integer.BYTES;
            return ByteBuffer.allocate(len)
                    .put(Packet.TRUE)
                    .putInt(compressedValue.length)
                    .put(compressedValue).array();
        } else {
            int len = encodedValue.length + 1 + Integer.BYTES;
            return ByteBuffer.allocate(len)
                    .put(Packet.FALSE)
                    .putInt(encodedValue.length)
                    .put(encodedValue).array();
        }
    }

    public long getCreationTimestamp() {
        return this.creationTimestamp;
    }

    public String getType() {
        return this.type;
    }
}
