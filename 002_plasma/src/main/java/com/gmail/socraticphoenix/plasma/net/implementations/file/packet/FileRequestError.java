/*
 * Serializable reply that reports why a file request failed: an error category plus the UUID of
 * the request it answers. The private constructor is left for the serializer, which fills type and
 * id by their annotated names. FileRequestResult reuses the nested Type enum as its own error
 * value.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.file.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

import java.util.UUID;

@Serializable
public class FileRequestError extends PlasmaObject {
    @Serialize(name = "type")
    private Type type;
    @Serialize(name = "id")
    private UUID requestId;

    @SerializationConstructor
    private FileRequestError() {

    }

    public FileRequestError(Type type, UUID requestId) {
        this.type = type;
        this.requestId = requestId;
    }

    public Type getType() {
        return type;
    }

    public UUID getRequestId() {
        return requestId;
    }

    /**
     * FileRequestResult.getError exposes one of these categories when its request did not succeed.
     */
    public static enum Type {
        FILE_NOT_FOUND, DISALLOWED_FILE_TYPE, IO_EXCEPTION, FILE_IN_USE, UNKNOWN
    }
}
