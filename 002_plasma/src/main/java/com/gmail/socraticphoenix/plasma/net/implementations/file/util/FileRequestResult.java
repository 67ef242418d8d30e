/*
 * Local outcome of a file request, holding either the received bytes or an error category, chosen
 * by the succesful flag. Both getters return Optionals gated on that flag. writeTo saves the bytes
 * to disk only when the result succeeded.
 */
package com.gmail.socraticphoenix.plasma.net.implementations.file.util;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.net.implementations.file.packet.FileRequestError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;

public class FileRequestResult extends PlasmaObject {
    private boolean succesful;
    private byte[] file;
    private FileRequestError.Type error;

    public FileRequestResult(boolean succesful, byte[] file, FileRequestError.Type error) {
        this.succesful = succesful;
        this.file = file;
        this.error = error;
    }

    public boolean isSuccesful() {
        return succesful;
    }

    public Optional<byte[]> getFile() {
        // On success this.file must be non-null, since Optional.of throws on null.
        return isSuccesful() ? Optional.of(this.file) : Optional.empty();
    }

    public Optional<FileRequestError.Type> getError() {
        // Likewise a failed result needs a non-null error, or Optional.of throws.
        return isSuccesful() ? Optional.empty() : Optional.of(this.error);
    }

    public void writeTo(File file) throws IOException {
        if(this.succesful) {
            // Deleting first removes any existing file at the path. mkdirs then creates the path
            // and all its parents as directories, and the second delete removes only that empty
            // leaf, so createNewFile finds its parent directories in place.
            file.delete();
            file.mkdirs();
            file.delete();

            file.createNewFile();

            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(this.file);
            }
        }
    }


}
