/*
 * Shapeless crafting rule that awakens a bag without data: one such bag plus one awakening crystal
 * gives a copy of the bag with default data applied. Matching scans every slot and allows empty
 * ones. The result step copies the first bag it finds, and the recipe leaves no remainders, so the
 * grid only loses what crafting consumes.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.gmail.socraticphoenix.forge.bags.item.PagedBag;

import javax.annotation.Nullable;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class AwakeningRecipe implements IRecipe {
    /**
     * Tested against each non-bag stack to find the crystal; the static factory supplies it.
     */
    private Ingredient awakening;

    public AwakeningRecipe(Ingredient awakening) {
        this.awakening = awakening;
    }

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World worldIn) {
        // Set together with bag, so it is non-null whenever bag is non-empty.
        PagedBag item = null;
        ItemStack bag = ItemStack.field_190927_a;
        ItemStack crystal = ItemStack.field_190927_a;

        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack s = inv.func_70301_a(i);
            // A second bag, a second crystal or any other item rejects the grid.
            if (s.func_77973_b() instanceof PagedBag) {
                if (!bag.func_190926_b()) {
                    return false;
                } else {
                    bag = s;
                    item = (PagedBag) bag.func_77973_b();
                }
            } else if (this.awakening.apply(s)) {
                // This branch is reached only by stacks that are not bags, so a bag the ingredient
                // also accepts still counts as the bag.
                if (!crystal.func_190926_b()) {
                    return false;
                } else {
                    crystal = s;
                }
            } else if (!s.func_190926_b()) {
                return false;
            }
        }

        // hasData runs only after a bag was found, so item is not null there. For example, a bag
        // without data plus a crystal matches, but the same bag with data does not, so a bag
        // cannot be awakened twice.
        return !bag.func_190926_b() && !item.hasData(bag) && !crystal.func_190926_b();
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        PagedBag item = null;
        ItemStack bag = ItemStack.field_190927_a;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            // Takes the first bag found; matching already allows only one.
            if (stack.func_77973_b() instanceof PagedBag) {
                bag = stack;
                item = (PagedBag) bag.func_77973_b();
                break;
            }
        }
        if (!bag.func_190926_b()) {
            // The grid's stack is copied, so default data goes onto the result and the input bag
            // is left unchanged.
            ItemStack res = bag.func_77946_l();
            item.applyDefaultData(res);
            return res;
        } else {
            // With no bag in the grid, this returns the empty stack.
            return bag;
        }
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Needs room for a bag and a crystal: 1x1 fails, while 2x1 and larger grids fit.
        return width * height >= 2;
    }

    @Override
    public ItemStack func_77571_b() {
        // Sample output for recipe displays: a new arcane bag with default data, not built from
        // any grid.
        ItemStack bag = new ItemStack(BagItems.arcaneBag);
        BagItems.arcaneBag.applyDefaultData(bag);
        return bag;
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        // Every slot gets an empty remainder.
        return NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
    }

    /**
     * Default id, which the registry can replace through setRegistryName.
     */
    private ResourceLocation registryName = new ResourceLocation("arcanebags:awakening");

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
