/*
 * Packet payload a QueryClient sends to read the value at a query. The id is copied into the
 * matching DataResult so the client can find the callback waiting for that answer.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.database.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

import java.util.UUID;

@Serializable
public class DataRequest extends PlasmaObject {
    @Serialize(name = "query", reflect = false)
    private JLSCQuery query;
    /**
     * Random id picked for each request by QueryClient.query; the server copies it unchanged into
     * its reply, so it must stay unique among requests still waiting.
     */
    @Serialize(name = "id", reflect = false)
    private UUID id;

    @SerializationConstructor(mappings = {@Mapping(fieldName = "query", parameterIndex = 0), @Mapping(fieldName = "id", parameterIndex = 1)})
    public DataRequest(JLSCQuery query, UUID id) {
        this.query = query;
        this.id = id;
    }

    public JLSCQuery getQuery() {
        return this.query;
    }

    public UUID getId() {
        return this.id;
    }

}
