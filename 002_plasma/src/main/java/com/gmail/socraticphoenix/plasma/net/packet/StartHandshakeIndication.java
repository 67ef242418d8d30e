/*
 * Empty convertible marker message with no fields. Its no-argument constructor is the conversion
 * constructor, so the conversion framework can recreate it with nothing to map.
 */
package com.gmail.socraticphoenix.plasma.net.packet;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;

@Convertible
public class StartHandshakeIndication extends PlasmaObject {

    @ConversionConstructor
    public StartHandshakeIndication() {

    }

}
