/*
 * Registers the mod's three client-to-server messages on one channel, each handled on the server
 * side, with ids taken from a shared counter.
 */
package com.gmail.socraticphoenix.forge.bags.net;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public class BagNetworking {
    /**
     * Each registration uses the current value and then increments it, so the ids are 0, 1 and 2
     * in call order; both sides must register in this same order for ids to match.
     */
    private static byte netId = 0;
    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("arcanebags");

    public static void initNetwork() {
        INSTANCE.registerMessage(BagSetPagePacketHandler.class, SetPagePacket.class, netId++, Side.SERVER);
        INSTANCE.registerMessage(SearchUpdatePacketHandler.class, SearchUpdatePacket.class, netId++, Side.SERVER);
        INSTANCE.registerMessage(SearchStatePacketHandler.class, SearchStatePacket.class, netId++, Side.SERVER);
    }

}
