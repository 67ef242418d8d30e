/*
 * Builds every item of the mod and registers each under the mod id, keeping them in static fields
 * that stay null until register runs at pre-init. The two bags keep their own types so callers
 * reach the bag methods without a cast.
 */
package com.gmail.socraticphoenix.forge.bags.item;

import com.gmail.socraticphoenix.forge.bags.BagMod;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class BagItems {
    public static ArcaneBag arcaneBag;
    public static PagedBag infiniteBag;
    public static Item awakeningCrystal;
    public static Item compressionMatrix;
    public static Item compressedEssence;
    public static Item arcanePage;
    public static Item arcaneMagnet;
    public static Item soulBinder;

    public static void register() {
        arcaneBag = register(new ArcaneBag(), "arcane_bag");
        infiniteBag = register(new InfiniteBag(), "infinite_bag");
        awakeningCrystal = register(new Item(), "awakening_crystal");
        // Each essence block compressed costs the matrix one point of damage.
        compressionMatrix = register(new Item().func_77656_e(64).func_77625_d(1), "compression_matrix");
        compressedEssence = register(new Item(), "compressed_essence");
        arcanePage = register(new Item(), "arcane_page");
        arcaneMagnet = register(new Item(), "arcane_magnet");
        soulBinder = register(new Item(), "soul_binder");
    }

    /**
     * Prefixes the name with the mod id, so arcane_bag becomes arcanebags:arcane_bag, and hands
     * the item back under its own type.
     */
    private static <T extends Item> T register(T item, String name) {
        item.setRegistryName(new ResourceLocation(BagMod.MODID + ":" + name));
        ForgeRegistries.ITEMS.register(item);
        return item;
    }

}
