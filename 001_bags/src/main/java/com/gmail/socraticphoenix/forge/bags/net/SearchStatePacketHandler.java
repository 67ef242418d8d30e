/*
 * Applies a received search flag to the sender's open container, but only if that container is a
 * bag container. The change runs as a task on the server's main thread rather than on the network
 * thread, and no reply is sent.
 */
package com.gmail.socraticphoenix.forge.bags.net;

import com.gmail.socraticphoenix.forge.bags.container.bag.BagContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class SearchStatePacketHandler implements IMessageHandler<SearchStatePacket, IMessage> {
    @Override
    public IMessage onMessage(SearchStatePacket message, MessageContext ctx) {
        // The sender is the player owning the server connection the message arrived on.
        EntityPlayer player = ctx.getServerHandler().field_147369_b;
        if (player.func_184102_h() != null) {
            // Container state is changed only on the main thread; if no server is attached, the
            // message is silently dropped.
            player.func_184102_h().func_152344_a(() -> {
                Container container = player.field_71070_bA;
                // The player may close the bag or open another container before the task runs, so
                // the type is checked inside the task.
                if (container instanceof BagContainer) {
                    BagContainer bagContainer = (BagContainer) container;
                    bagContainer.setSearching(message.isSearching());
                }
            });
        }

        // Returning null means no reply message is sent back.
        return null;
    }
}
