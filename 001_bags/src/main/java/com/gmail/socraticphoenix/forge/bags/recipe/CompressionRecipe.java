/*
 * Crafting rule that turns magical essence blocks into the same number of compressed essence
 * items. It charges one point of wear per essence slot to a compression matrix, which stays in the
 * grid. Matching needs exactly one matrix with enough durability left for every essence slot. The
 * result counts those slots, and the remainder step puts back a worn copy of the matrix in its own
 * slot, or an empty stack once the matrix is worn out.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.gmail.socraticphoenix.forge.bags.block.BagBlocks;
import com.gmail.socraticphoenix.forge.bags.item.BagItems;

import javax.annotation.Nullable;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class CompressionRecipe implements IRecipe {

    private boolean isMagicEssence(ItemStack stack) {
        // Only item-block stacks whose block is the magical essence block count; any other item,
        // including an empty stack, gives false.
        return stack.func_77973_b() instanceof ItemBlock && ((ItemBlock) stack.func_77973_b()).func_179223_d() == BagBlocks.magicalEssence;
    }

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World worldIn) {
        ItemStack matrix = ItemStack.field_190927_a;
        int essence = 0;

        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() == BagItems.compressionMatrix) {
                // A second matrix, or one already at or past its maximum damage, rejects the grid.
                if (!matrix.func_190926_b() || stack.func_77952_i() >= stack.func_77958_k()) {
                    return false;
                } else {
                    matrix = stack;
                }
            } else if (isMagicEssence(stack)) {
                // Counts slots, not items, so a slot holding several blocks still adds one.
                essence++;
            } else if (!stack.func_190926_b()) {
                return false;
            }
        }

        // Remaining uses are maximum damage minus current damage. For example, with a maximum of
        // 64 and damage 60, 4 are left, so up to 4 essence slots match and 5 do not.
        return !matrix.func_190926_b() && essence > 0 && matrix.func_77958_k() - matrix.func_77952_i() >= essence;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        int essence = 0;

        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (isMagicEssence(stack)) {
                essence++;
            }
        }

        // One compressed essence per essence slot, e.g. 3 essence slots give a stack of 3.
        return new ItemStack(BagItems.compressedEssence, essence);
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Needs room for the matrix and at least one essence.
        return width * height >= 2;
    }

    @Override
    public ItemStack func_77571_b() {
        return new ItemStack(BagItems.compressedEssence);
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        ItemStack matrix = ItemStack.field_190927_a;
        int essence = 0;

        // Starts at slot 0, but matching guarantees a matrix exists, so this is overwritten before
        // use.
        int matrixIndex = 0;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() == BagItems.compressionMatrix) {
                matrix = stack;
                matrixIndex = i;
            } else if (isMagicEssence(stack)) {
                essence++;
            }
        }

        // The matrix is copied and its damage raised by the essence count. For example, 60 + 4 =
        // 64 reaches a maximum of 64, so the matrix is replaced by an empty stack and is used up.
        matrix = matrix.func_77946_l();
        matrix.func_77964_b(matrix.func_77952_i() + essence);

        if (matrix.func_77952_i() >= matrix.func_77958_k()) {
            matrix = ItemStack.field_190927_a;
        }

        // Every other slot gets an empty remainder; the matrix slot gets the worn copy, so the
        // matrix survives crafting in the same slot.
        NonNullList<ItemStack> rem = NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
        rem.set(matrixIndex, matrix);
        return rem;
    }

    /**
     * Default id, which the registry can replace through setRegistryName.
     */
    private ResourceLocation registryName = new ResourceLocation("arcanebags:compression");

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
        // True marks the recipe as dynamic, which keeps it out of the recipe book.
        return true;
    }
}
