/*
 * Client-side lifecycle hooks where only init does work: it registers a tint handler for the
 * arcane and infinite bags. Tint layer 0 takes the bag's stored color, or white when none is set,
 * and higher layers stay untinted.
 */
package com.gmail.socraticphoenix.forge.bags.proxy;

import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.gmail.socraticphoenix.forge.bags.item.PagedBag;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Kept to the client side, since init uses the client game instance and its item color registry.
 */
@SideOnly(Side.CLIENT)
public class BagClientProxy implements BagProxy {

    @Override
    public void onPreInit(FMLPreInitializationEvent ev) {

    }

    @Override
    public void onInit(FMLInitializationEvent ev) {
        // Computed once and captured by the lambda instead of on every tint query.
        int white = Color.WHITE.getRGB();
        Minecraft.func_71410_x().getItemColors().func_186730_a((stack, tintIndex) -> {
            // Only layer 0 is colored; -1 is opaque white in ARGB, so higher layers render
            // unchanged.
            if (tintIndex > 0) {
                return -1;
            }
            // The cast relies on the handler being registered only for the two bag items named
            // below.
            PagedBag bag = (PagedBag) stack.func_77973_b();
            if (bag.hasColor(stack)) {
                return bag.getColor(stack);
            }
            return white;
        }, BagItems.arcaneBag, BagItems.infiniteBag);
    }

    @Override
    public void onPostInit(FMLPostInitializationEvent ev) {

    }

}
