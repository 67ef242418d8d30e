package com.gmail.socraticphoenix.forge.bags.net;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraftforge.fml.common.network.simpleimpl.IMessage;

/**
 * Client-to-server search text typed into the open bag; the wire format is the UTF-8 byte count as
 * an int, then the bytes.
 */
public class SearchUpdatePacket implements IMessage {
    private String search;

    public SearchUpdatePacket() {
        // Empty rather than null, so toBytes works on a packet that was never given a search.
        this.search = "";
    }

    public String getSearch() {
        return this.search;
    }

    public SearchUpdatePacket setSearch(String search) {
        this.search = search;
        return this;
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        // The count is in bytes, not characters: "magnét" has 6 characters and 7 bytes.
        int length = buf.readInt();
        this.search = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    @Override
    public void toBytes(ByteBuf buf) {
        byte[] bytes = this.search.getBytes(StandardCharsets.UTF_8);
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

}
