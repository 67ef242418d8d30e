/*
 * Passes a received search update to the sender's open bag container on the server's main thread,
 * and drops it if another container is open. The handler itself only schedules the task and
 * replies with nothing.
 */
package com.gmail.socraticphoenix.forge.bags.net;

import com.gmail.socraticphoenix.forge.bags.container.bag.BagContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class SearchUpdatePacketHandler implements IMessageHandler<SearchUpdatePacket, IMessage> {
    @Override
    public IMessage onMessage(SearchUpdatePacket message, MessageContext ctx) {
        // The sender is the player owning the server connection that delivered this message.
        EntityPlayer player = ctx.getServerHandler().field_147369_b;
        if (player.func_184102_h() != null) {
            // Deferred to the main thread so the container is not changed from the network thread;
            // with no server attached, nothing happens.
            player.func_184102_h().func_152344_a(() -> {
                Container container = player.field_71070_bA;
                // Checked when the task runs, not on receipt, because the open container can
                // change in between.
                if (container instanceof BagContainer) {
                    BagContainer bagContainer = (BagContainer) container;
                    bagContainer.updateSearch(message);
                }
            });
        }

        // Null means no reply.
        return null;
    }
}
