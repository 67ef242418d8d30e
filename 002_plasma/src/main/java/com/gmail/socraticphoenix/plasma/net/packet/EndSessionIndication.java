/*
 * Convertible message that announces the end of a session, with a Reason and an optional free-text
 * message. The conversion framework rebuilds it through the two-argument constructor, where field
 * indices 0 (reason) and 1 (message) map to parameters 0 and 1. Changing either the @Convert
 * indices or the parameter order breaks that mapping.
 */
package com.gmail.socraticphoenix.plasma.net.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

@Convertible
public class EndSessionIndication extends PlasmaObject {
    @Convert(index = 0, reflect = false)
    private Reason reason;

    @Convert(index = 1, reflect = false)
    private String message;

    @ConversionConstructor(
            indices = {
                    @Index(fieldIndex = 0, parameterIndex = 0),
                    @Index(fieldIndex = 1, parameterIndex = 1)
            }
    )
    public EndSessionIndication(Reason reason, String message) {
        this.reason = reason;
        this.message = message;
    }

    /**
     * Leaves message null, so getMessage returns null for indications built this way.
     */
    public EndSessionIndication(Reason reason) {
        this(reason, null);
    }

    public String getMessage() {
        return this.message;
    }

    public Reason getReason() {
        return this.reason;
    }

    public static enum Reason {
        ERROR, FINISHED, FAILED_HANDSHAKE
    }

}
