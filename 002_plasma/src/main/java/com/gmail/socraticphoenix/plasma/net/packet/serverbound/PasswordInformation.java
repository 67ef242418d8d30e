/*
 * Holds an algorithm name and a full PasswordDatabase.Entry as a serializable value, where the
 * other password classes carry a PartialEntry. The fields are serialized under "algorithm" and
 * "entry".
 */
package com.gmail.socraticphoenix.plasma.net.packet.serverbound;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.net.app.PasswordDatabase;

@Serializable
public class PasswordInformation extends PlasmaObject {
    @Serialize(name = "algorithm")
    private String algorithm;

    @Serialize(name = "entry")
    private PasswordDatabase.Entry entry;

    /**
     * Annotated as the serializer's constructor; both fields start null, so the getters return
     * null until the fields are filled.
     */
    @SerializationConstructor
    private PasswordInformation() {

    }

    public PasswordInformation(String algorithm, PasswordDatabase.Entry entry) {
        this.algorithm = algorithm;
        this.entry = entry;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PasswordDatabase.Entry getEntry() {
        return entry;
    }

}
