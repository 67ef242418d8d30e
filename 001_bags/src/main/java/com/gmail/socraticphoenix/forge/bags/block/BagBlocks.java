/*
 * Creates the mod's block and its item form and puts both in the Forge registries, leaving them in
 * two static fields that stay null until register runs at pre-init.
 */
package com.gmail.socraticphoenix.forge.bags.block;

import com.gmail.socraticphoenix.forge.bags.BagMod;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class BagBlocks {
    public static Block magicalEssence;
    public static ItemBlock magicalEssenceItem;

    public static void register() {
        magicalEssence = new Block(Material.field_151576_e);
        magicalEssence.setRegistryName(new ResourceLocation(BagMod.MODID + ":magical_essence"));
        ForgeRegistries.BLOCKS.register(magicalEssence);

        // The block as an item, under the block's name; the compression recipe takes it.
        magicalEssenceItem = new ItemBlock(magicalEssence);
        // Because the item shares the block's name, the block can be found through the item
        // registry under arcanebags:magical_essence, as the mod test does.
        magicalEssenceItem.setRegistryName(magicalEssence.getRegistryName());
        ForgeRegistries.ITEMS.register(magicalEssenceItem);
    }

}
