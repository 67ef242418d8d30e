/*
 * Message carrying one flag, whether the sender's bag view is searching, written as a single
 * boolean.
 */
package com.gmail.socraticphoenix.forge.bags.net;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public class SearchStatePacket implements IMessage {
    private boolean searching;

    /**
     * The network layer needs a no-argument constructor so it can create the message before
     * filling it through fromBytes.
     */
    public SearchStatePacket() {
        this.searching = false;
    }

    public boolean isSearching() {
        return this.searching;
    }

    public SearchStatePacket setSearching(boolean searching) {
        this.searching = searching;
        return this;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // Reads exactly what toBytes writes, one boolean, so the two must change together.
        this.searching = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeBoolean(this.searching);
    }

}
