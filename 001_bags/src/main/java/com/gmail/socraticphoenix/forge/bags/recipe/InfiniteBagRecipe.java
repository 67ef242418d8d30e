/*
 * Matches a grid holding one awakened arcane bag and eight compressed essence, and crafts an
 * infinite bag carrying the arcane bag's whole tag. The craft method relies on matching having
 * proved that the bag exists and has data, then copies its tag. The sample output is an infinite
 * bag with default data, and every input is consumed.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.gmail.socraticphoenix.forge.bags.item.BagItems;

import javax.annotation.Nullable;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Shapeless: exactly one awakened arcane bag plus exactly eight compressed essence; the result is
 * the infinite bag, keeping the arcane bag's colour, flags and items.
 */
public class InfiniteBagRecipe implements IRecipe {
    /**
     * Eight essence plus the bag fill all nine slots of a 3x3 grid.
     */
    private static final int ESSENCE = 8;

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World worldIn) {
        ItemStack bag = ItemStack.field_190927_a;
        int essence = 0;

        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            // Only the arcane bag item counts here, so an infinite bag in the grid spoils the
            // match.
            if (stack.func_77973_b() == BagItems.arcaneBag) {
                if (!bag.func_190926_b()) {
                    return false;
                } else {
                    bag = stack;
                }
            } else if (stack.func_77973_b() == BagItems.compressedEssence) {
                essence++;
            } else if (!stack.func_190926_b()) {
                return false;
            }
        }

        // Exactly eight essence are needed; seven or nine fail. hasData also rules out an
        // unawakened bag, which guarantees the tag that the craft step copies.
        return !bag.func_190926_b() && BagItems.arcaneBag.hasData(bag) && essence == ESSENCE;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        ItemStack res = new ItemStack(BagItems.infiniteBag);
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() == BagItems.arcaneBag) {
                // A copy of the bag's data, so the input stack in the grid is not changed.
                res.func_77982_d(stack.func_77978_p().func_74737_b());
            }
        }
        // The copied Items list sets the new bag's page count, so one stored slot gives (1 + 53) /
        // 54 + 1 = 2 pages. The infinite bag never reads the copied Pages entry.
        return res;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Nine slots are needed, so only a full 3x3 grid fits.
        return width * height >= ESSENCE + 1;
    }

    @Override
    public ItemStack func_77571_b() {
        // The shown result gets default data so that it counts as awakened.
        ItemStack bag = new ItemStack(BagItems.infiniteBag);
        BagItems.infiniteBag.applyDefaultData(bag);
        return bag;
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        // Nothing is given back; the arcane bag and the essence are consumed.
        return NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
    }

    /**
     * Starts as arcanebags:infinite, which setRegistryName can replace.
     */
    private ResourceLocation registryName = new ResourceLocation("arcanebags:infinite");

    @Override
    public IRecipe setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    @Nullable
    @Override
    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    @Override
    public Class<IRecipe> getRegistryType() {
        return IRecipe.class;
    }

    @Override
    public boolean func_192399_d() {
        return true;
    }
}
