// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraftforge.fml.common.network;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public interface IGuiHandler {

    /**
     * The container to open on the server, or null.
     */
    Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z);

    /**
     * The screen to open on the client, or null.
     */
    Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z);

}
