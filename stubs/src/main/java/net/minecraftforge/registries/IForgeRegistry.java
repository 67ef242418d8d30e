// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> {

    /**
     * Adds the entry under its registry name.
     */
    void register(V value);

    /**
     * The entry of that name, or null.
     */
    V getValue(ResourceLocation name);

    /**
     * All entries in registration order.
     */
    Collection<V> getValuesCollection();

}
