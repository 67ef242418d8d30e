/*
 * Crafting rule that upgrades a bag that already has data. It either adds pages to an arcane bag,
 * or toggles the bag's magnetic and soulbound flags. Matching accepts one bag with either pages
 * alone, or at most one magnet and one soul binder with no pages. The result applies those changes
 * to a copy of the bag, and the recipe leaves no remainders.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.gmail.socraticphoenix.forge.bags.item.ArcaneBag;
import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.gmail.socraticphoenix.forge.bags.item.PagedBag;

import javax.annotation.Nullable;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class UpgradeRecipe implements IRecipe {

    @Override
    public boolean func_77569_a(InventoryCrafting inv, World worldIn) {
        // Set together with bag, so it is non-null whenever bag is non-empty.
        PagedBag item = null;
        ItemStack bag = ItemStack.field_190927_a;
        int pageCount = 0;
        boolean magnet = false;
        boolean soulbound = false;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() instanceof PagedBag) {
                if (!bag.func_190926_b()) {
                    return false;
                } else {
                    bag = stack;
                    item = (PagedBag) bag.func_77973_b();
                }
            } else if (stack.func_77973_b() == BagItems.arcanePage) {
                // Counts slots, so a slot with several pages adds one page.
                pageCount++;
            } else if (stack.func_77973_b() == BagItems.arcaneMagnet) {
                // A second magnet rejects the grid.
                if (magnet) {
                    return false;
                } else {
                    magnet = true;
                }
            } else if (stack.func_77973_b() == BagItems.soulBinder) {
                // A second soul binder rejects the grid.
                if (soulbound) {
                    return false;
                } else {
                    soulbound = true;
                }
            } else if (!stack.func_190926_b()) {
                return false;
            }
        }

        // Two forms are accepted: pages alone on the arcane bag (bag + 3 pages matches), or magnet
        // and/or binder with no pages on any bag (bag + magnet + 1 page fails). The empty-bag test
        // runs before hasData, so item is not null when hasData is called.
        return ((pageCount > 0 && item == BagItems.arcaneBag && !magnet && !soulbound) || ((magnet || soulbound) && pageCount == 0)) && !bag.func_190926_b() && item.hasData(bag);
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        PagedBag item = null;
        ItemStack bag = ItemStack.field_190927_a;
        int pageCount = 0;
        boolean soulbound = false;
        boolean magnet = false;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            // Keeps the last bag seen; matching already allows only one.
            if (stack.func_77973_b() instanceof PagedBag) {
                bag = stack;
                item = (PagedBag) bag.func_77973_b();
            } else if (stack.func_77973_b() == BagItems.arcanePage) {
                pageCount++;
            } else if (stack.func_77973_b() == BagItems.arcaneMagnet) {
                magnet = true;
            } else if (stack.func_77973_b() == BagItems.soulBinder) {
                soulbound = true;
            }
        }

        // The bag is copied, so the stack in the grid is not modified.
        bag = bag.func_77946_l();
        if (item instanceof ArcaneBag) {
            // Pages are added to the bag's current count, e.g. a bag with 2 pages plus 3 page
            // slots ends with 5.
            BagItems.arcaneBag.applyPages(bag, BagItems.arcaneBag.getPages(bag) + pageCount);
        }
        if (soulbound) {
            // The flag is flipped, not set, so using a binder on a soulbound bag removes
            // soulbound; the magnet below works the same way.
            item.applySoulbound(bag, !item.isSoulBound(bag));
        }
        if (magnet) {
            item.applyMagnetic(bag, !item.isMagnetic(bag));
        }

        return bag;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Needs room for the bag and at least one upgrade item.
        return width * height >= 2;
    }

    @Override
    public ItemStack func_77571_b() {
        // Sample output for recipe displays: an arcane bag with both flags on and 2 pages, showing
        // every upgrade at once.
        ItemStack out = new ItemStack(BagItems.arcaneBag);
        BagItems.arcaneBag.applyDefaultData(out);
        BagItems.arcaneBag.applyMagnetic(out, true);
        BagItems.arcaneBag.applySoulbound(out, true);
        BagItems.arcaneBag.applyPages(out, 2);
        return out;
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inv) {
        // Every slot gets an empty remainder.
        return NonNullList.func_191197_a(inv.func_70302_i_(), ItemStack.field_190927_a);
    }

    /**
     * Default id, which the registry can replace through setRegistryName.
     */
    private ResourceLocation registryName = new ResourceLocation("arcanebags:upgrade");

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
