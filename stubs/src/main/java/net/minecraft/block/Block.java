// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block implements IForgeRegistryEntry<Block> {
    private final Material material;
    private ResourceLocation registryName;

    public Block(Material material) {
        this.material = material;
    }

    @Override
    public Block setRegistryName(ResourceLocation name) {
        // Setting a name again overwrites it here; Forge throws once a name is set.
        this.registryName = name;
        return this;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    @Override
    public Class<Block> getRegistryType() {
        return Block.class;
    }

}
