/*
 * Server-side form of the lifecycle callbacks, where all three do nothing; the client counterpart
 * is the one that registers item tints during init.
 */
package com.gmail.socraticphoenix.forge.bags.proxy;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class BagServerProxy implements BagProxy {

    @Override
    public void onPreInit(FMLPreInitializationEvent ev) {

    }

    @Override
    public void onInit(FMLInitializationEvent ev) {

    }

    @Override
    public void onPostInit(FMLPostInitializationEvent ev) {

    }
}
