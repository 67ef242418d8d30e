/*
 * Serializable message that carries a piece of a file's bytes for one request, keyed by that
 * request's UUID, with a flag telling whether this piece is the last. The private constructor
 * serves the serializer. The public one stores the array as given, so later changes to the
 * caller's array show through getFile.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.file.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serializable;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.SerializationConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.serialization.annotation.Serialize;

import java.util.UUID;

@Serializable
public class FileTransfer extends PlasmaObject {
    @Serialize(name = "file")
    private byte[] file;
    @Serialize(name = "id")
    private UUID requestId;
    /**
     * Serialized under the name last; it is true on the piece that ends the transfer for this
     * request id.
     */
    @Serialize(name = "last")
    private boolean finished;

    @SerializationConstructor
    private FileTransfer() {

    }

    public FileTransfer(byte[] file, UUID requestId, boolean finished) {
        this.file = file;
        this.requestId = requestId;
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }

    public byte[] getFile() {
        return file;
    }

    public UUID getRequestId() {
        return requestId;
    }
}
