/*
 * Serializable request message holding a file path and a random UUID. The reply types FileTransfer
 * and FileRequestError carry a UUID under the same serialized name, id. The public constructor
 * makes the id, while the private no-argument constructor is left for the serializer, which fills
 * both fields by their annotated names.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.file.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

import java.util.UUID;

@Serializable
public class FileRequest extends PlasmaObject {
    @Serialize(name = "path")
    private String path;
    @Serialize(name = "id")
    private UUID requestId;

    @SerializationConstructor
    private FileRequest() {

    }

    public FileRequest(String path) {
        this.path = path;
        // A fresh random id is drawn for each request, so two requests for the same path still
        // have different ids.
        this.requestId = UUID.randomUUID();
    }

    public String getPath() {
        return path;
    }

    public UUID getRequestId() {
        return requestId;
    }
}
