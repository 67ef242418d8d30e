package com.gmail.socraticphoenix.forge.bags.item;

import net.minecraft.item.ItemStack;

/**
 * A bag without a page limit: there is always one empty page after the last page in use.
 */
public class InfiniteBag extends PagedBag {

    @Override
    public int getPages(ItemStack stack) {
        int used = read(stack).func_150295_c("Items", COMPOUND).func_74745_c();
        // Rounds stored entries up to whole pages and adds one: 0 gives 1, 54 gives 2, 55 gives 3.
        return (used + PAGE_SIZE - 1) / PAGE_SIZE + 1;
    }

}
