/*
 * Bundles an algorithm name, a PasswordDatabase.PartialEntry and the password as an
 * EncryptedSequence into one serializable value. The three fields are serialized under
 * "algorithm", "entry" and "password". The public constructor sets all three, and the getters
 * return them unchanged.
 */
package com.gmail.socraticphoenix.plasma.net.packet.serverbound;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.encryption.EncryptedSequence;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.net.app.PasswordDatabase;

@Serializable
public class SecurePasswordInformation extends PlasmaObject {

    @Serialize(name = "algorithm")
    private String algorithm;

    @Serialize(name = "entry")
    private PasswordDatabase.PartialEntry entry;

    /**
     * Kept as an EncryptedSequence, not as text; it is what this class adds to the fields
     * PartialPasswordInformation carries.
     */
    @Serialize(name = "password")
    private EncryptedSequence password;

    /**
     * Annotated as the serializer's constructor; all three fields start null.
     */
    @SerializationConstructor
    private SecurePasswordInformation() {

    }

    public SecurePasswordInformation(String algorithm, PasswordDatabase.PartialEntry entry, EncryptedSequence password) {
        this.algorithm = algorithm;
        this.entry = entry;
        this.password = password;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PasswordDatabase.PartialEntry getEntry() {
        return entry;
    }

    public EncryptedSequence getPassword() {
        return password;
    }

}
