/*
 * Answers GUI requests from the server side: for the bag id it turns x back into a hand and
 * returns a BagContainer over the bag held there, and on the client it returns nothing.
 */
package com.gmail.socraticphoenix.forge.bags.container;

import com.gmail.socraticphoenix.forge.bags.container.bag.BagContainer;
import com.gmail.socraticphoenix.forge.bags.item.PagedBag;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

public class BagGuiHandler implements IGuiHandler {
    public static final int BAG = 0;

    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        // x is the hand that holds the bag.
        if (ID == BAG && player.func_184586_b(EnumHand.values()[x]).func_77973_b() instanceof PagedBag) {
            return new BagContainer(player, EnumHand.values()[x]);
        }
        return null;
    }

    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        // The mod has no client screen.
        return null;
    }

}
