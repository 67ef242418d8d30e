/*
 * Lifecycle callbacks for the three loading phases, which each side implements differently, e.g.
 * only the client registers item tints.
 */
package com.gmail.socraticphoenix.forge.bags.proxy;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public interface BagProxy {

    void onPreInit(FMLPreInitializationEvent ev);
    void onInit(FMLInitializationEvent ev);
    void onPostInit(FMLPostInitializationEvent ev);

}
