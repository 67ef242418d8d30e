/*
 * Wraps one outcome, VERIFIED or INVALID, as a convertible value whose single field sits at
 * conversion index 0.
 */
package com.gmail.socraticphoenix.plasma.net.packet.clientbound;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.ConversionConstructor;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convert;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Convertible;
import com.gmail.socraticphoenix.plasma.file.jlsc.value.converters.annotation.Index;

@Convertible
public class PasswordResult extends PlasmaObject {

    @Convert(index = 0, reflect = false)
    private Type type;

    /**
     * The index mapping passes converted field 0 into parameter 0, so conversion rebuilds the
     * object through this constructor; the class has no no-argument constructor.
     */
    @ConversionConstructor(indices = @Index(fieldIndex = 0, parameterIndex = 0))
    public PasswordResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return this.type;
    }

    public static enum Type {
        VERIFIED, INVALID
    }

}
