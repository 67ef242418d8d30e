// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;

/**
 * What a player has open on the server.
 */
public abstract class Container {

    /**
     * Asked by the host while the container is open; false closes it.
     */
    public abstract boolean func_75145_c(EntityPlayer playerIn);

    /**
     * Called by the host when the player closes the container.
     */
    public void func_75134_a(EntityPlayer playerIn) {
    }

}
