package com.gmail.socraticphoenix.plasma.file.encryption;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.ByteBuilder;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.function.Function;

/**
 * Data cut into blocks of at most blockSize bytes, each block encrypted on its own (an RSA cipher
 * takes only a bounded input). The encrypted blocks are kept as one array, each block preceded by
 * its 4-byte length.
 */
@Serializable
public class EncryptedSequence extends PlasmaObject {
    @Serialize(name = "sequence")
    private byte[] sequence;

    @SerializationConstructor
    private EncryptedSequence() {

    }

    public EncryptedSequence(int blockSize, byte[] data, Function<byte[], byte[]> encrypter) {
        ByteBuilder builder = new ByteBuilder();
        // The last block may be shorter: 10 bytes with blockSize 4 gives blocks of 4, 4 and 2.
        // Empty data gives an empty sequence. blockSize must be positive; with 0 the loop never
        // ends.
        for (int i = 0; i < data.length; i += blockSize) {
            byte[] block = encrypter.apply(Arrays.copyOfRange(data, i, Math.min(data.length, i + blockSize)));
            // Each length is written first, since an encrypted block's length need not match the
            // plain block's.
            builder.append(PlasmaByteUtil.write(block.length)).append(block);
        }
        this.sequence = builder.toBytes();
    }

    public byte[] getDecrypted(Function<byte[], byte[]> decrypter) {
        ByteBuilder builder = new ByteBuilder();
        ByteBuffer buffer = ByteBuffer.wrap(this.sequence);
        while (buffer.hasRemaining()) {
            // Reads the length prefix the constructor wrote, then exactly that many bytes.
            byte[] block = new byte[buffer.getInt()];
            buffer.get(block);
            // Decrypted blocks are joined in their original order.
            builder.append(decrypter.apply(block));
        }
        return builder.toBytes();
    }

}
