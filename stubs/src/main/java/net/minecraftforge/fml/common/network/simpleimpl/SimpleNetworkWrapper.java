// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraftforge.fml.common.network.simpleimpl;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraftforge.fml.relauncher.Side;

/**
 * A named channel: a message goes out as its discriminator byte and then its own bytes; the
 * receiver reads the discriminator, creates and fills the message, and hands it to the handler
 * registered for its side.
 */
public class SimpleNetworkWrapper {
    private final String name;
    private final Map<Integer, Class<? extends IMessage>> messages = new TreeMap<>();
    private final Map<Integer, IMessageHandler<?, ?>> serverHandlers = new HashMap<>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    /**
     * @param side the side that receives the message and runs the handler
     */
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> messageHandler, Class<REQ> requestMessageType, int discriminator, Side side) {
        this.messages.put(discriminator, requestMessageType);
        // Client handlers are dropped here; the host keeps them.
        if (side == Side.SERVER) {
            this.serverHandlers.put(discriminator, newInstance(messageHandler));
        }
    }

    /**
     * The registered message types, by discriminator.
     */
    public List<Class<? extends IMessage>> getMessages() {
        return new ArrayList<>(this.messages.values());
    }

    /**
     * Sends from the client to the integrated server, which receives it as from this client's
     * player.
     */
    public void sendToServer(IMessage message) {
        ByteBuf buf = Unpooled.buffer();
        for (Map.Entry<Integer, Class<? extends IMessage>> entry : this.messages.entrySet()) {
            if (entry.getValue() == message.getClass()) {
                buf.writeByte(entry.getKey());
            }
        }
        if (buf.writerIndex() == 0) {
            throw new IllegalArgumentException("Not registered on " + this.name + ": " + message.getClass());
        }
        message.toBytes(buf);
        // This runs at once on the calling thread; the host hands it to netty.
        this.receiveOnServer(buf, Minecraft.func_71410_x().serverConnection);
    }

    @SuppressWarnings("unchecked")
    private void receiveOnServer(ByteBuf buf, NetHandlerPlayServer from) {
        int discriminator = buf.readByte();
        IMessageHandler<IMessage, ?> handler = (IMessageHandler<IMessage, ?>) this.serverHandlers.get(discriminator);
        if (handler == null) {
            throw new IllegalStateException("No server handler on " + this.name + " for " + discriminator);
        }
        IMessage message = newInstance(this.messages.get(discriminator));
        message.fromBytes(buf);
        // A reply is dropped; the host sends a non-null reply back.
        handler.onMessage(message, new MessageContext(from));
    }

    private static <T> T newInstance(Class<? extends T> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Needs a public no-arg constructor: " + type, e);
        }
    }

}
