// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.client;

import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.network.NetHandlerPlayServer;

/**
 * The client. In single player it talks to the integrated server through the connection that the
 * server keeps for this client's player.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final ItemColors itemColors = new ItemColors();

    /**
     * The integrated server's connection for this client's player, set when the player joins.
     */
    public NetHandlerPlayServer serverConnection;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    public ItemColors getItemColors() {
        return this.itemColors;
    }

}
