/*
 * Boots the mod on the client side once per test run and gives tests small builders: a registered
 * recipe by its short name, a 3x3 crafting grid filled from slot 0, and an awakened bag.
 */
package com.gmail.socraticphoenix.forge.bags;

import com.gmail.socraticphoenix.forge.bags.item.PagedBag;
import com.gmail.socraticphoenix.stubs.HostLauncher;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod loaded once per test run on the client side, as the host would, and grid helpers.
 */
public final class Host {
    private static boolean started;

    private Host() {
    }

    public static synchronized void start() throws Exception {
        if (!started) {
            HostLauncher.launch(BagMod.class, Side.CLIENT);
            started = true;
        }
    }

    public static IRecipe recipe(String name) {
        // Short names get the mod prefix, so dye becomes arcanebags:dye.
        return ForgeRegistries.RECIPES.getValue(new ResourceLocation("arcanebags:" + name));
    }

    public static InventoryCrafting grid(ItemStack... stacks) {
        InventoryCrafting inv = new InventoryCrafting(3, 3);
        // Stacks fill the slots in order from 0, and slots past the given stacks stay empty.
        for (int i = 0; i < stacks.length; i++) {
            inv.setInventorySlotContents(i, stacks[i]);
        }
        return inv;
    }

    public static ItemStack awakened(PagedBag bag) {
        ItemStack stack = new ItemStack(bag);
        // For an arcane bag this also sets one page.
        bag.applyDefaultData(stack);
        return stack;
    }
}
