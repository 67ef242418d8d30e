/*
 * Matches a grid holding one paged bag of either kind and some dyes, and crafts a coloured copy of
 * the bag. Matching and crafting each walk the grid on their own. The craft method relies on
 * matching having passed, so it finds exactly one bag and at least one dye. Nothing is handed back
 * to the grid.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.gmail.socraticphoenix.forge.bags.item.PagedBag;

import javax.annotation.Nullable;

import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemDye;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Shapeless: exactly one bag plus one or more dyes; the result is the bag coloured with the average
 * of the dyes' colours.
 */
public class BagDyeRecipe implements IRecipe {

    /**
     * Only the item is compared, so every damage value of it counts as a dye.
     */
    private boolean isDye(ItemStack stack) {
        return stack.func_77973_b() == Items.field_151100_aR;
    }

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World worldIn) {
        ItemStack bag = ItemStack.field_190927_a;
        int dyes = 0;

        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            // Any PagedBag subclass counts, so both arcane and infinite bags can be dyed.
            if (stack.func_77973_b() instanceof PagedBag) {
                // A second bag ends the match at once.
                if (!bag.func_190926_b()) {
                    return false;
                } else {
                    bag = stack;
                }
            } else if (isDye(stack)) {
                dyes++;
            } else if (!stack.func_190926_b()) {
                return false;
            }
        }

        return !bag.func_190926_b() && dyes > 0;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        ItemStack bag = ItemStack.field_190927_a;
        int red = 0;
        int green = 0;
        int blue = 0;
        int dyes = 0;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() instanceof PagedBag) {
                bag = stack;
            } else if (isDye(stack)) {
                // The dye's damage names its colour.
                int color = ItemDye.field_150922_c[stack.func_77952_i()];
                // Splits the packed colour into channels. For example, 0x3C44AA gives red 0x3C,
                // green 0x44 and blue 0xAA.
                red += (color >> 16) & 0xFF;
                green += (color >> 8) & 0xFF;
                blue += color & 0xFF;
                dyes++;
            }
        }

        // Each channel is averaged with integer division and repacked, so reds of 10, 10 and 255
        // give 275 / 3 = 91. dyes is at least one here because matching required it. The colour
        // goes on res, and the dye test checks that the grid's bag stays uncoloured.
        ItemStack res = bag.func_77946_l();
        ((PagedBag) res.func_77973_b()).applyColor(res, (red / dyes) << 16 | (green / dyes) << 8 | (blue / dyes));
        return res;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Any grid with two or more slots can hold a bag and a dye.
        return width * height >= 2;
    }

    @Override
    public ItemStack func_77571_b() {
        // The sample output is a plain arcane bag, whichever bag is dyed.
        return new ItemStack(BagItems.arcaneBag);
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        return NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
    }

    /**
     * Starts as arcanebags:dye, which setRegistryName can replace.
     */
    private ResourceLocation registryName = new ResourceLocation("arcanebags:dye");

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
