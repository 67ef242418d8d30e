// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();

    public void func_74742_a(NBTBase tag) {
        this.tags.add(tag);
    }

    public NBTTagCompound func_150305_b(int index) {
        // The host returns an empty tag where this throws.
        return (NBTTagCompound) this.tags.get(index);
    }

    public int func_74745_c() {
        return this.tags.size();
    }

    @Override
    public NBTTagList func_74737_b() {
        NBTTagList copy = new NBTTagList();
        this.tags.forEach(tag -> copy.tags.add(tag.func_74737_b()));
        return copy;
    }

}
