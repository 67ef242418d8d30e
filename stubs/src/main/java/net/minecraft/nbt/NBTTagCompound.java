// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values; a missing value reads as false, 0, "" or an empty tag.
 */
public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean func_74764_b(String key) {
        return this.values.containsKey(key);
    }

    public void func_74757_a(String key, boolean value) {
        this.values.put(key, value);
    }

    public boolean func_74767_n(String key) {
        // Only a stored boolean reads true; the host takes any nonzero number.
        return this.values.get(key) instanceof Boolean && (Boolean) this.values.get(key);
    }

    public void func_74768_a(String key, int value) {
        this.values.put(key, value);
    }

    public int func_74762_e(String key) {
        // The host also converts other stored numbers.
        return this.values.get(key) instanceof Integer ? (Integer) this.values.get(key) : 0;
    }

    public void setString(String key, String value) {
        this.values.put(key, value);
    }

    public String getString(String key) {
        return this.values.get(key) instanceof String ? (String) this.values.get(key) : "";
    }

    public void func_74782_a(String key, NBTBase value) {
        this.values.put(key, value);
    }

    public NBTTagCompound getCompoundTag(String key) {
        return this.values.get(key) instanceof NBTTagCompound ? (NBTTagCompound) this.values.get(key) : new NBTTagCompound();
    }

    /**
     * The list under the key; the element type is not checked by this stand-in.
     */
    public NBTTagList func_150295_c(String key, int type) {
        return this.values.get(key) instanceof NBTTagList ? (NBTTagList) this.values.get(key) : new NBTTagList();
    }

    @Override
    public NBTTagCompound func_74737_b() {
        NBTTagCompound copy = new NBTTagCompound();
        this.values.forEach((key, value) -> copy.values.put(key, value instanceof NBTBase ? ((NBTBase) value).func_74737_b() : value));
        return copy;
    }

}
