/*
 * Holds an algorithm name and a PasswordDatabase.PartialEntry as a serializable value. Both fields
 * are marked for the serializer under the keys "algorithm" and "entry". The public constructor
 * sets them, and the getters hand them back as stored.
 */
package com.gmail.socraticphoenix.plasma.net.packet.clientbound;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.net.app.PasswordDatabase;

@Serializable
public class PartialPasswordInformation extends PlasmaObject {
    @Serialize(name = "algorithm")
    private String algorithm;

    @Serialize(name = "entry")
    private PasswordDatabase.PartialEntry entry;

    /**
     * Annotated as the serializer's constructor; it leaves both fields null.
     */
    @SerializationConstructor
    private PartialPasswordInformation() {

    }

    public PartialPasswordInformation(String algorithm, PasswordDatabase.PartialEntry entry) {
        this.algorithm = algorithm;
        this.entry = entry;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PasswordDatabase.PartialEntry getEntry() {
        return entry;
    }

}
