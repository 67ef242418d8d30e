/*
 * Drives bag use, the container and the client-to-server messages against a server and player made
 * fresh for each test. Each test opens the container by using a two-page arcane bag held in the
 * off hand, then sends messages through the mod's channel. It then runs the server's scheduled
 * tasks, because the set-page handler applies its change in a task rather than on receipt.
 */
package com.gmail.socraticphoenix.forge.bags.net;

import static com.gmail.socraticphoenix.forge.bags.Host.awakened;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.socraticphoenix.forge.bags.Host;
import com.gmail.socraticphoenix.forge.bags.container.bag.BagContainer;
import com.gmail.socraticphoenix.forge.bags.item.BagItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BagNetworkTest {
    private MinecraftServer server;
    private EntityPlayerMP player;
    private ItemStack bag;

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @BeforeEach
    void join() {
        // The client's connection points at a server handler for this player, which is where the
        // packet handlers read the sender from.
        this.server = new MinecraftServer();
        this.player = new EntityPlayerMP(this.server);
        Minecraft.func_71410_x().serverConnection = new NetHandlerPlayServer(this.player);
        this.bag = awakened(BagItems.arcaneBag);
        // Two pages give 2 * 54 = 108 slots.
        BagItems.arcaneBag.applyPages(this.bag, 2);
        // The off hand sends a non-zero hand index as the GUI x coordinate.
        this.player.setHeldItem(EnumHand.OFF_HAND, this.bag);
    }

    /**
     * Uses the bag in a non-remote world, which is the case that opens the container, and returns
     * that container.
     */
    private BagContainer use() {
        this.bag.func_77973_b().func_77659_a(new World(false), this.player, EnumHand.OFF_HAND);
        return (BagContainer) this.player.field_71070_bA;
    }

    @Test
    void usingABagOpensItsContainerOnTheServer() {
        // In a remote world the use only succeeds, and no container opens.
        this.bag.func_77973_b().func_77659_a(new World(true), this.player, EnumHand.OFF_HAND);
        assertNull(this.player.field_71070_bA);
        BagContainer container = use();
        assertEquals(2, container.getPages());
        // getSlots is a view of page 0, so writing slot 3 changes the container's items.
        container.getSlots().set(3, new ItemStack(BagItems.arcanePage));
        // Closing writes the items back onto the bag stack, so the reopened container sees slot 3.
        container.func_75134_a(this.player);
        assertSame(BagItems.arcanePage, use().getSlots().get(3).func_77973_b());

        // Cleared first so that a stale container cannot pass the check below.
        this.player.field_71070_bA = null;
        // An arcane bag without data passes on use, so nothing opens.
        this.player.setHeldItem(EnumHand.OFF_HAND, new ItemStack(BagItems.arcaneBag));
        use();
        assertNull(this.player.field_71070_bA);
    }

    @Test
    void setPageReachesTheContainerWithinBounds() {
        ItemStack stored = new ItemStack(BagItems.arcaneMagnet);
        BagContainer container = use();
        container.getSlots().set(0, stored);
        container.setSearching(true);
        // Page 7 lies past the last page, which is index 1.
        BagNetworking.INSTANCE.sendToServer(new SetPagePacket().setPage(7));
        // The page stays the same until the server runs its tasks.
        assertEquals(0, container.getPage());
        this.server.runScheduledTasks();
        // The page is clamped to 1. A packet sent without a searching flag turns search mode off.
        assertEquals(1, container.getPage());
        assertFalse(container.isSearching());
        // Page 1 is empty, because the stored magnet sits on page 0.
        assertTrue(container.getSlots().stream().allMatch(ItemStack::func_190926_b));

        // A negative page clamps to 0, which brings the stored stack back into view.
        BagNetworking.INSTANCE.sendToServer(new SetPagePacket().setPage(-3));
        this.server.runScheduledTasks();
        assertEquals(0, container.getPage());
        assertSame(stored, container.getSlots().get(0));
    }

    @Test
    void searchUpdateReachesTheContainer() {
        BagContainer container = use();
        // In UTF-8 é takes two bytes, so the length prefix is 7 while the text has 6 characters.
        BagNetworking.INSTANCE.sendToServer(new SearchUpdatePacket().setSearch("magnét"));
        this.server.runScheduledTasks();
        assertEquals("magnét", container.getSearch());
    }

    @Test
    void searchStateReachesTheContainerAndFiltersTheSlots() {
        // Only the magnet's registry name contains magnet, and empty slots are left out of the
        // search result.
        BagContainer container = use();
        container.getSlots().set(0, new ItemStack(BagItems.arcanePage));
        container.getSlots().set(1, new ItemStack(BagItems.arcaneMagnet));
        BagNetworking.INSTANCE.sendToServer(new SearchUpdatePacket().setSearch("magnet"));
        BagNetworking.INSTANCE.sendToServer(new SearchStatePacket().setSearching(true));
        this.server.runScheduledTasks();

        assertTrue(container.isSearching());
        List<ItemStack> found = container.getSlots();
        assertEquals(1, found.size());
        assertSame(BagItems.arcaneMagnet, found.get(0).func_77973_b());
    }
}
