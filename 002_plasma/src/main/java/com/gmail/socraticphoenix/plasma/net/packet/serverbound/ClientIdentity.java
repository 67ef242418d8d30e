/*
 * Carries a single UUID as a convertible value at conversion index 0, built either through the
 * public constructor or, for conversion, through the private empty one.
 */
package com.gmail.socraticphoenix.plasma.net.packet.serverbound;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;

import java.util.UUID;

@Convertible
public class ClientIdentity extends PlasmaObject {
    @Convert(index = 0)
    private UUID uuid;

    /**
     * Annotated for conversion; uuid stays null here.
     */
    @ConversionConstructor
    private ClientIdentity() {

    }

    public ClientIdentity(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return this.uuid;
    }

}
