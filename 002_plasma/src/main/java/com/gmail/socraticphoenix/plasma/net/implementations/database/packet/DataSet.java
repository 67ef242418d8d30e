/*
 * Packet payload telling the query server to write a value at a query through the query's set on
 * the file root. Unlike DataRequest it carries no id, so no reply comes back and the sender gets
 * no confirmation.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.database.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.query.JLSCQuery;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Mapping;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

@Serializable
public class DataSet extends PlasmaObject {
    @Serialize(name = "query", reflect = false)
    private JLSCQuery query;
    /**
     * Any object; the server wraps it with JLSCValue.of before storing, so it must be something
     * that call can turn into a JLSC value.
     */
    @Serialize(name = "value", reflect = false)
    private Object value;

    @SerializationConstructor(mappings = {@Mapping(fieldName = "query", parameterIndex = 0), @Mapping(fieldName = "value", parameterIndex = 1)})
    public DataSet(JLSCQuery query, Object value) {
        this.query = query;
        this.value = value;
    }

    public JLSCQuery getQuery() {
        return this.query;
    }

    public Object getValue() {
        return this.value;
    }

}
