package com.gmail.socraticphoenix.forge.bags.item;

import net.minecraft.item.ItemStack;

/**
 * A bag of as many pages as its stack says: one when awakened, one more for each page crafted in.
 */
public class ArcaneBag extends PagedBag {

    @Override
    public void applyDefaultData(ItemStack stack) {
        super.applyDefaultData(stack);
        // A newly awakened bag has one page, 54 slots.
        this.applyPages(stack, 1);
    }

    @Override
    public int getPages(ItemStack stack) {
        return read(stack).func_74762_e("Pages");
    }

    /**
     * Overwrites the count rather than adding to it.
     */
    public void applyPages(ItemStack stack, int pages) {
        write(stack).func_74768_a("Pages", pages);
    }

}
