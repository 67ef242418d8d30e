package com.gmail.socraticphoenix.forge.bags.net;

import com.gmail.socraticphoenix.forge.bags.container.bag.BagContainer;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

public class BagSetPagePacketHandler implements IMessageHandler<SetPagePacket, IMessage> {
    @Override
    public IMessage onMessage(SetPagePacket message, MessageContext ctx) {
        // Network thread: the page is applied in a task on the server thread.
        EntityPlayer player = ctx.getServerHandler().field_147369_b;
        // With no server on the player, nothing is scheduled and the message is dropped.
        if (player.func_184102_h() != null) {
            player.func_184102_h().func_152344_a(() -> {
                // Looked up when the task runs, so if the bag was closed in the meantime, nothing
                // changes.
                Container container = player.field_71070_bA;
                // With two pages, a request for 7 lands on 1 and a request for -3 on 0.
                if (container instanceof BagContainer) {
                    BagContainer bagContainer = (BagContainer) container;
                    // The page arrives unchecked, so it is bound to the bag's pages here.
                    bagContainer.setPage(Math.max(0, Math.min(message.getPage(), bagContainer.getPages() - 1)));
                    // Every page message also sets search mode, so a plain page turn can end a
                    // search.
                    bagContainer.setSearching(message.isSearching());
                }
            });
        }

        // No reply message.
        return null;
    }
}
