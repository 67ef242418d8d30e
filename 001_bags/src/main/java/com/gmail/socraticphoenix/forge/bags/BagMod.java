package com.gmail.socraticphoenix.forge.bags;

import com.gmail.socraticphoenix.forge.bags.block.BagBlocks;
import com.gmail.socraticphoenix.forge.bags.container.BagGuiHandler;
import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.gmail.socraticphoenix.forge.bags.net.BagNetworking;
import com.gmail.socraticphoenix.forge.bags.proxy.BagProxy;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;

/**
 * The mod: blocks, items and the network channel are registered at pre-init, the recipes come from
 * the JSON under assets/arcanebags/recipes, and each phase is forwarded to the side's proxy.
 */
@Mod(modid = BagMod.MODID)
public class BagMod {
    /**
     * Prefix of every registry name here; the recipe names and the network channel in the tests
     * use the same text.
     */
    public static final String MODID = "arcanebags";

    @Mod.Instance(MODID)
    public static BagMod instance;

    /**
     * Both strings must name the proxy classes exactly, because FML loads the one for the running
     * side by name.
     */
    @SidedProxy(clientSide = "com.gmail.socraticphoenix.forge.bags.proxy.BagClientProxy", serverSide = "com.gmail.socraticphoenix.forge.bags.proxy.BagServerProxy")
    public static BagProxy proxy;

    @Mod.EventHandler
    public void onPreInit(FMLPreInitializationEvent ev) {
        BagBlocks.register();
        BagItems.register();
        // Both sides register the channel's messages, in the same order.
        BagNetworking.initNetwork();
        proxy.onPreInit(ev);
    }

    @Mod.EventHandler
    public void onInit(FMLInitializationEvent ev) {
        // openGui in PagedBag passes BagMod.instance, so this handler must be registered against
        // the same mod object.
        NetworkRegistry.INSTANCE.registerGuiHandler(this, new BagGuiHandler());
        proxy.onInit(ev);
    }

    @Mod.EventHandler
    public void onPostInit(FMLPostInitializationEvent ev) {
        proxy.onPostInit(ev);
    }

}
