// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.world;

public class World {
    /**
     * True on the client, false on the server.
     */
    public final boolean field_72995_K;

    public World(boolean remote) {
        this.field_72995_K = remote;
    }

}
