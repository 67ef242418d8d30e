/*
 * Tests the five recipes through the registry and the recipe factories, checking both what matches
 * and what crafting returns. Grids come from Host.grid, so inputs fill the first slots in order.
 * Matching is called with a null world.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import static com.gmail.socraticphoenix.forge.bags.Host.awakened;
import static com.gmail.socraticphoenix.forge.bags.Host.grid;
import static com.gmail.socraticphoenix.forge.bags.Host.recipe;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gmail.socraticphoenix.forge.bags.Host;
import com.gmail.socraticphoenix.forge.bags.block.BagBlocks;
import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.crafting.JsonContext;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BagRecipesTest {

    @BeforeAll
    static void start() throws Exception {
        Host.start();
    }

    /**
     * Builds a recipe JSON of the static type that names one kind.
     */
    private static JsonObject kind(String kind) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "arcanebags:static");
        json.addProperty("kind", kind);
        return json;
    }

    /**
     * The damage value picks the dye, which is how the dye recipe looks up its colour.
     */
    private static ItemStack dye(int damage) {
        return new ItemStack(Items.field_151100_aR, 1, damage);
    }

    @Test
    void factoryBuildsEachKindAndRefusesAnUnknownOne() {
        JsonContext context = new JsonContext("arcanebags");
        // Maps each kind to the class it should build.
        Map<String, Class<?>> kinds = Map.of("dye", BagDyeRecipe.class, "upgrade", UpgradeRecipe.class, "infinite", InfiniteBagRecipe.class,
                "compression", CompressionRecipe.class, "awakening", AwakeningRecipe.class);
        Set<ResourceLocation> names = new HashSet<>();
        kinds.forEach((kind, type) -> {
            // For each kind, the factory builds its class, the registry holds the same class under
            // that kind's name, and the names are collected to check that they all differ.
            IRecipe built = new ArcaneBagsStaticRecipeFactory().parse(context, kind(kind));
            assertInstanceOf(type, built);
            assertInstanceOf(type, recipe(kind));
            names.add(built.getRegistryName());
        });
        // Five kinds must give five distinct names.
        assertEquals(kinds.size(), names.size());
        // The infinite factory also builds the infinite recipe from the same JSON.
        assertInstanceOf(InfiniteBagRecipe.class, new ArcaneBagsInfiniteRecipe().parse(context, kind("infinite")));
        // An unknown kind fails as a JSON syntax error.
        assertThrows(JsonSyntaxException.class, () -> new ArcaneBagsStaticRecipeFactory().parse(context, kind("shrink")));
    }

    @Test
    void awakeningGivesAnUnawakenedBagItsDefaultData() {
        IRecipe awakening = recipe("awakening");
        // A new bag has no data, so it is unawakened.
        ItemStack bag = new ItemStack(BagItems.arcaneBag);
        ItemStack crystal = new ItemStack(BagItems.awakeningCrystal);
        InventoryCrafting inv = grid(bag, crystal);

        assertTrue(awakening.func_77569_a(inv, null));
        ItemStack out = awakening.func_77572_b(inv);
        // The output is awakened with one page, while the input bag stays without data.
        assertTrue(BagItems.arcaneBag.hasData(out));
        assertEquals(1, BagItems.arcaneBag.getPages(out));
        assertFalse(BagItems.arcaneBag.hasData(bag));
        // An awakened bag cannot be awakened again.
        assertFalse(awakening.func_77569_a(grid(out, crystal), null));
        // Any extra item spoils the match.
        assertFalse(awakening.func_77569_a(grid(bag, crystal, new ItemStack(BagItems.arcanePage)), null));
    }

    @Test
    void upgradeAddsPagesOrTogglesMagnetAndSoulbound() {
        IRecipe upgrade = recipe("upgrade");
        ItemStack page = new ItemStack(BagItems.arcanePage);
        ItemStack magnet = new ItemStack(BagItems.arcaneMagnet);
        ItemStack binder = new ItemStack(BagItems.soulBinder);
        ItemStack bag = awakened(BagItems.arcaneBag);

        // Two pages added to a one-page bag give three.
        InventoryCrafting pages = grid(bag, page, page);
        assertTrue(upgrade.func_77569_a(pages, null));
        ItemStack paged = upgrade.func_77572_b(pages);
        assertEquals(3, BagItems.arcaneBag.getPages(paged));

        // Magnet and binder each switch their flag, here both on. Crafting is called here without
        // matching first.
        ItemStack flagged = upgrade.func_77572_b(grid(paged, magnet, binder));
        assertTrue(BagItems.arcaneBag.isMagnetic(flagged) && BagItems.arcaneBag.isSoulBound(flagged));
        // A second magnet switches magnetism back off.
        assertFalse(BagItems.arcaneBag.isMagnetic(upgrade.func_77572_b(grid(flagged, magnet))));

        // Pages and a magnet cannot be mixed in one craft.
        assertFalse(upgrade.func_77569_a(grid(bag, page, magnet), null));
        // An infinite bag takes no pages but does take a binder.
        assertFalse(upgrade.func_77569_a(grid(awakened(BagItems.infiniteBag), page), null));
        assertTrue(upgrade.func_77569_a(grid(awakened(BagItems.infiniteBag), binder), null));
    }

    @Test
    void compressionTurnsEssenceIntoCompressedEssenceAndWearsTheMatrix() {
        IRecipe compression = recipe("compression");
        ItemStack matrix = new ItemStack(BagItems.compressionMatrix);
        // The matrix starts at 60 damage.
        matrix.func_77964_b(60);
        ItemStack essence = new ItemStack(BagBlocks.magicalEssenceItem);

        // Three essence with the matrix give three compressed essence.
        InventoryCrafting three = grid(matrix, essence, essence, essence);
        assertTrue(compression.func_77569_a(three, null));
        ItemStack out = compression.func_77572_b(three);
        assertSame(BagItems.compressedEssence, out.func_77973_b());
        assertEquals(3, out.getCount());
        // The matrix comes back in slot 0 at 60 + 3 = 63, while the stack in the grid keeps 60.
        NonNullList<ItemStack> left = compression.func_179532_b(three);
        assertEquals(63, left.get(0).func_77952_i());
        assertEquals(60, matrix.func_77952_i());
        // The essence slots give nothing back.
        assertTrue(left.get(1).func_190926_b());

        // Four essence bring the matrix to 64, and it comes back empty, used up.
        assertTrue(compression.func_179532_b(grid(matrix, essence, essence, essence, essence)).get(0).func_190926_b());
        // Five essence are refused at this damage.
        assertFalse(compression.func_77569_a(grid(matrix, essence, essence, essence, essence, essence), null));
        // A matrix with no essence does not match.
        assertFalse(compression.func_77569_a(grid(matrix), null));
    }

    @Test
    void dyeColoursTheBagWithTheDyesAverage() {
        IRecipe dye = recipe("dye");
        ItemStack bag = awakened(BagItems.arcaneBag);
        // The grid holds two dyes of damage 1 and one of damage 15.
        InventoryCrafting inv = grid(bag, dye(1), dye(1), dye(15));
        int red = ItemDye.field_150922_c[1];
        int white = ItemDye.field_150922_c[15];

        assertTrue(dye.func_77569_a(inv, null));
        ItemStack out = dye.func_77572_b(inv);
        assertTrue(BagItems.arcaneBag.hasColor(out));
        assertFalse(BagItems.arcaneBag.hasColor(bag));
        // Each channel is the integer average (2 * red + white) / 3, checked at shifts 0, 8 and
        // 16. This equals the recipe's own way of summing each channel and dividing once.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals((2 * (red >> shift & 0xFF) + (white >> shift & 0xFF)) / 3, out.func_77978_p().func_74762_e("Color") >> shift & 0xFF);
        }
        // A bag with no dye does not match.
        assertFalse(dye.func_77569_a(grid(bag), null));
        // A non-dye item spoils the match.
        assertFalse(dye.func_77569_a(grid(bag, dye(1), new ItemStack(BagItems.arcanePage)), null));
    }

    @Test
    void infiniteBagKeepsTheArcaneBagsDataAndConsumesAll() {
        IRecipe infinite = recipe("infinite");
        ItemStack bag = awakened(BagItems.arcaneBag);
        // The bag is made magnetic and given five pages in slot 0 before crafting.
        BagItems.arcaneBag.applyMagnetic(bag, true);
        NonNullList<ItemStack> held = BagItems.arcaneBag.getItems(bag);
        held.set(0, new ItemStack(BagItems.arcanePage, 5));
        BagItems.arcaneBag.applyItems(bag, held);
        ItemStack essence = new ItemStack(BagItems.compressedEssence);
        // The bag in slot 0 and eight essence in slots 1 to 8 fill the grid.
        InventoryCrafting inv = grid(bag, essence, essence, essence, essence, essence, essence, essence, essence);

        assertTrue(infinite.func_77569_a(inv, null));
        ItemStack out = infinite.func_77572_b(inv);
        assertSame(BagItems.infiniteBag, out.func_77973_b());
        assertTrue(BagItems.infiniteBag.isMagnetic(out));
        // Items and flags carry over, and one stored slot gives (1 + 53) / 54 + 1 = 2 pages.
        assertEquals(5, BagItems.infiniteBag.getItems(out).get(0).getCount());
        assertEquals(2, BagItems.infiniteBag.getPages(out));
        // Every input is consumed.
        assertTrue(infinite.func_179532_b(inv).stream().allMatch(ItemStack::func_190926_b));

        // Clearing slot 8 leaves seven essence, one short.
        inv.setInventorySlotContents(8, ItemStack.field_190927_a);
        assertFalse(infinite.func_77569_a(inv, null));
        // An unawakened arcane bag fails even with eight essence.
        assertFalse(infinite.func_77569_a(grid(new ItemStack(BagItems.arcaneBag), essence, essence, essence, essence, essence, essence, essence, essence), null));
    }
}
