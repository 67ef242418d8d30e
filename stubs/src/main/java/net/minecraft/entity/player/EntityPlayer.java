// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.entity.player;

import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public class EntityPlayer {
    /**
     * The container the player has open, or null.
     */
    public Container field_71070_bA;

    private final MinecraftServer server;
    private final ItemStack[] held = {ItemStack.field_190927_a, ItemStack.field_190927_a};

    /**
     * @param server the server the player is on; null for a client-side player
     */
    public EntityPlayer(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer func_184102_h() {
        return this.server;
    }

    public ItemStack func_184586_b(EnumHand hand) {
        return this.held[hand.ordinal()];
    }

    public void setHeldItem(EnumHand hand, ItemStack stack) {
        this.held[hand.ordinal()] = stack;
    }

    /**
     * On the server, opens the container that the mod's GUI handler gives; client screens are not
     * stood in for.
     */
    public void openGui(Object mod, int modGuiId, World world, int x, int y, int z) {
        IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
        if (!world.field_72995_K && handler != null) {
            Object element = handler.getServerGuiElement(modGuiId, this, world, x, y, z);
            if (element instanceof Container) {
                this.field_71070_bA = (Container) element;
            }
        }
    }

}
