/*
 * Describes one encoded value's type and extra properties, each a name with an optional argument.
 * It serializes as the type name, the type argument, a property count, then name and argument for
 * each property; parse reads them back in that order, and byteLength gives the exact size toBytes
 * allocates. Array headers hold these directly and pair metadata wraps one.
 */
package com.gmail.socraticphoenix.plasma.file.jlsc.cjlsc;

import com.gmail.socraticphoenix.plasma.base.PlasmaObject;
import com.gmail.socraticphoenix.plasma.file.PlasmaByteUtil;
import com.gmail.socraticphoenix.plasma.file.jlsc.property.JLSCValueProperty;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CJLSCValueMetadata extends PlasmaObject {
    private JLSCValueProperty type;
    private List<JLSCValueProperty> properties;

    public CJLSCValueMetadata() {
        // The type is named "null" until setType or parse replaces it.
        this.type = new JLSCValueProperty("null");
        this.properties = new ArrayList<>();
    }

    public void setType(JLSCValueProperty type) {
        this.type = type;
    }

    public JLSCValueProperty getType() {
        return this.type;
    }

    public List<JLSCValueProperty> getProperties() {
        return this.properties;
    }

    public void addProperty(JLSCValueProperty property) {
        this.properties.add(property);
    }

    public byte[] toBytes() {
        ByteBuffer b = ByteBuffer.allocate(this.byteLength());
        PlasmaByteUtil.writeString(b, this.type.getProperty());
        // An absent argument is passed to writeString as null, and byteLength counts no content
        // bytes for it.
        PlasmaByteUtil.writeString(b, this.type.getArg().orElse(null));
        b.putInt(this.properties.size());
        for (JLSCValueProperty c : this.properties) {
            PlasmaByteUtil.writeString(b, c.getProperty());
            PlasmaByteUtil.writeString(b, c.getArg().orElse(null));
        }
        return b.array();
    }

    public static CJLSCValueMetadata parse(byte[] bytes) {
        return CJLSCValueMetadata.parse(ByteBuffer.wrap(bytes));
    }

    public static CJLSCValueMetadata parse(ByteBuffer b) {
        CJLSCValueMetadata metadata = new CJLSCValueMetadata();
        String typeSpec = PlasmaByteUtil.readString(b);
        // Arguments are read as strings and passed straight to the JLSCValueProperty constructor.
        String argu = PlasmaByteUtil.readString(b);
        metadata.type = new JLSCValueProperty(typeSpec, argu);
        int size = b.getInt();
        for (int i = 0; i < size; i++) {
            String property = PlasmaByteUtil.readString(b);
            String arg = PlasmaByteUtil.readString(b);
            metadata.addProperty(new JLSCValueProperty(property, arg));
        }
        return metadata;
    }

    public int byteLength() {
        // 12 covers the type name prefix, the type argument prefix and the property count; e.g.
        // type "int" with no argument and no properties is 12 + 3 = 15 bytes.
        int initial = 12 + this.type.getProperty().getBytes(StandardCharsets.UTF_8).length + (this.type.getArg().isPresent() ? this.type.getArg().get().getBytes(StandardCharsets.UTF_8).length : 0);
        for (JLSCValueProperty property : this.properties) {
            // Each property adds two 4-byte prefixes plus its name and argument bytes.
            initial += 8 + property.getProperty().getBytes(StandardCharsets.UTF_8).length + (property.getArg().isPresent() ? property.getArg().get().getBytes(StandardCharsets.UTF_8).length : 0);
        }
        return initial;
    }

}
