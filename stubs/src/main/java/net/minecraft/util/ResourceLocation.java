// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.util;

/**
 * A "namespace:path" name; the namespace defaults to "minecraft".
 */
public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String name) {
        int colon = name.indexOf(':');
        // The host lowercases both parts and fills in an empty namespace.
        this.namespace = colon < 0 ? "minecraft" : name.substring(0, colon);
        this.path = name.substring(colon + 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && this.toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }

}
