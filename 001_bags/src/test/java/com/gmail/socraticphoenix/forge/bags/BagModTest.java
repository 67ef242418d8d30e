/*
 * Starts the mod once through Host and checks what start-up left behind: the proxy type, the
 * registry entries for items, the block and the recipes, the message order on the channel, and the
 * item tint of both bags on the client.
 */
package com.gmail.socraticphoenix.forge.bags;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.gmail.socraticphoenix.forge.bags.block.BagBlocks;
import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.gmail.socraticphoenix.forge.bags.net.SearchStatePacket;
import com.gmail.socraticphoenix.forge.bags.net.SearchUpdatePacket;
import com.gmail.socraticphoenix.forge.bags.net.SetPagePacket;
import com.gmail.socraticphoenix.forge.bags.proxy.BagClientProxy;

import java.awt.Color;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.color.ItemColors;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BagModTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    @Test
    void startRegistersItemsBlocksRecipesAndChannel() {
        // Host launches on the client side, so the client proxy is the one injected.
        assertInstanceOf(BagClientProxy.class, BagMod.proxy);
        assertSame(BagItems.arcaneBag, ForgeRegistries.ITEMS.getValue(new ResourceLocation("arcanebags:arcane_bag")));
        // The block item found under arcanebags:magical_essence wraps the very block held in
        // BagBlocks.
        assertSame(BagBlocks.magicalEssence, ((ItemBlock) ForgeRegistries.ITEMS.getValue(new ResourceLocation("arcanebags:magical_essence"))).func_179223_d());
        // All five recipe names must be present and in exactly this order.
        assertEquals(List.of("arcanebags:awakening", "arcanebags:compression", "arcanebags:dye", "arcanebags:infinite", "arcanebags:upgrade"),
                ForgeRegistries.RECIPES.getValuesCollection().stream().map(r -> r.getRegistryName().toString()).collect(Collectors.toList()));
        // The order fixes each message's place on the arcanebags channel, which both sides must
        // share.
        assertEquals(List.of(SetPagePacket.class, SearchUpdatePacket.class, SearchStatePacket.class), NetworkRegistry.INSTANCE.getChannels().get("arcanebags").getMessages());
    }

    @Test
    void tintColoursLayerZeroOfBothBags() {
        ItemColors colors = Minecraft.func_71410_x().getItemColors();
        ItemStack coloured = Host.awakened(BagItems.arcaneBag);
        // 0x3C44AA is stored as the bag's colour.
        BagItems.arcaneBag.applyColor(coloured, 0x3C44AA);

        // Layer 0 takes the bag colour, while layer 1 gets -1, meaning no tint.
        assertEquals(0x3C44AA, colors.colorMultiplier(coloured, 0));
        assertEquals(-1, colors.colorMultiplier(coloured, 1));
        // An infinite bag without data still gives white on layer 0. Color.WHITE.getRGB() is
        // 0xFFFFFFFF, the same int as -1.
        assertEquals(Color.WHITE.getRGB(), colors.colorMultiplier(new ItemStack(BagItems.infiniteBag), 0));
    }
}
