/*
 * Reply packet from the query server carrying what a DataRequest's query found, together with that
 * request's id so the client can route it to the right callback.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.database.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.JLSCValue;

import java.util.Optional;
import java.util.UUID;

@Serializable
public class DataResult extends PlasmaObject {
    /**
     * Holds the Optional returned by the query run on the server's file root; the client passes it
     * to the stored callback unchanged, whether empty or not.
     */
    @Serialize(name = "result", reflect = false)
    private Optional<JLSCValue> result;
    @Serialize(name = "id", reflect = false)
    private UUID id;

    @SerializationConstructor(mappings = {@Mapping(fieldName = "result", parameterIndex = 0), @Mapping(fieldName = "id", parameterIndex = 1)})
    public DataResult(Optional<JLSCValue> result, UUID id) {
        this.result = result;
        this.id = id;
    }

    public Optional<JLSCValue> getResult() {
        return this.result;
    }

    public UUID getId() {
        return this.id;
    }

}
