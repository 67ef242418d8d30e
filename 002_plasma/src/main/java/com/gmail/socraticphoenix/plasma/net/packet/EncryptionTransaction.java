/*
 * Serializable packet body holding the byte array from PlasmaHasher.randomSalt, at either its
 * default length or a given one. The serializer rebuilds it through the byte[] constructor, which
 * maps the content field to parameter 0. A received transaction therefore keeps the sender's bytes
 * instead of generating new ones.
 */
package com.gmail.socraticphoenix.plasma.net.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.encryption.PlasmaHasher;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

@Serializable
public class EncryptionTransaction extends PlasmaObject {
    @Serialize(name = "content", reflect = false)
    private byte[] content;

    /**
     * Each no-argument construction produces new random content.
     */
    public EncryptionTransaction() {
        this.content = PlasmaHasher.randomSalt();
    }

    public EncryptionTransaction(int length) {
        this.content = PlasmaHasher.randomSalt(length);
    }

    @SerializationConstructor(mappings = {
            @Mapping(fieldName = "content", parameterIndex = 0)
    })
    public EncryptionTransaction(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return this.content;
    }
}
