package com.gmail.socraticphoenix.plasma.file.jlsc.io;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCArray;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCCompound;
import com.gmail.socraticphoenix.plasma.file.jlsc.JLSCException;
import com.gmail.socraticphoenix.plasma.file.jlsc.util.JLSCUtil;

/**
 * Writes JLSC text; {@link JLSCReader} reads it back.
 */
public class JLSCWriter extends PlasmaObject {

    /**
     * @return The entries of the compound in the default style, without surrounding braces
     */
    public static String write(JLSCCompound compound) throws JLSCException {
        // Always the default style and syntax, which is the only syntax JLSCReader.read parses.
        return JLSCUtil.write(compound, JLSCStyle.DEFAULT, JLSCSyntax.DEFAULT);
    }

    /**
     * @return The array in brackets
     */
    public static String writeArray(JLSCArray array, JLSCStyle style, JLSCSyntax syntax) throws JLSCException {
        // Any style and syntax are accepted here, but readArray only parses the default syntax.
        return JLSCUtil.write(array, style, syntax);
    }

}
