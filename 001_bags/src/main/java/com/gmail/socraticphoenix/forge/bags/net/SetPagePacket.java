/*
 * Message carrying a page number and a search flag, written as a four-byte int followed by one
 * boolean; a new instance starts at page 0, not searching.
 */
package com.gmail.socraticphoenix.forge.bags.net;

import io.netty.buffer.ByteBuf;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

public class SetPagePacket implements IMessage {
    private int page;
    private boolean searching;

    public SetPagePacket() {
        this.page = 0;
        this.searching = false;
    }

    public boolean isSearching() {
        return this.searching;
    }

    public SetPagePacket setSearching(boolean searching) {
        this.searching = searching;
        return this;
    }

    public int getPage() {
        return this.page;
    }

    /**
     * Setters return this, so a packet can be built in one chain, e.g. new
     * SetPagePacket().setPage(2).setSearching(true).
     */
    public SetPagePacket setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The read order must mirror toBytes, int then boolean; reading the boolean first would
        // shift every byte and corrupt the page.
        this.page = buf.readInt();
        this.searching = buf.readBoolean();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        buf.writeInt(this.page);
        buf.writeBoolean(this.searching);
    }

}
