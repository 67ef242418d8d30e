package com.gmail.socraticphoenix.forge.bags.item;

import com.gmail.socraticphoenix.forge.bags.BagMod;
import com.gmail.socraticphoenix.forge.bags.container.BagGuiHandler;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/**
 * A bag whose state lives on its stack's NBT: colour, soulbound, magnetic, and the items it holds,
 * {@link #PAGE_SIZE} slots to a page. A bag without data has not been awakened and does not open.
 */
public abstract class PagedBag extends Item {
    /**
     * Every slot list is a whole multiple of this.
     */
    public static final int PAGE_SIZE = 54;
    // NBT type id of a compound tag, the element type of the item list.
    protected static final int COMPOUND = 10;

    public PagedBag() {
        // One bag per stack, since each bag's state lives on its own stack's tag.
        this.func_77625_d(1);
    }

    public abstract int getPages(ItemStack stack);

    public boolean hasData(ItemStack stack) {
        // The Items key marks an awakened bag; applyDefaultData is what adds it.
        return read(stack).func_74764_b("Items");
    }

    public void applyDefaultData(ItemStack stack) {
        NBTTagCompound tag = write(stack);
        tag.func_74757_a("Soulbound", false);
        tag.func_74757_a("Magnetic", false);
        // An empty list, rather than no key, is what makes hasData true.
        tag.func_74782_a("Items", new NBTTagList());
    }

    public boolean hasColor(ItemStack stack) {
        return read(stack).func_74764_b("Color");
    }

    public int getColor(ItemStack stack) {
        return read(stack).func_74762_e("Color");
    }

    public void applyColor(ItemStack stack, int color) {
        write(stack).func_74768_a("Color", color);
    }

    public boolean isSoulBound(ItemStack stack) {
        return read(stack).func_74767_n("Soulbound");
    }

    public void applySoulbound(ItemStack stack, boolean soulbound) {
        write(stack).func_74757_a("Soulbound", soulbound);
    }

    public boolean isMagnetic(ItemStack stack) {
        return read(stack).func_74767_n("Magnetic");
    }

    public void applyMagnetic(ItemStack stack, boolean magnetic) {
        write(stack).func_74757_a("Magnetic", magnetic);
    }

    /**
     * The held items, one per slot over all pages; slots not stored are empty.
     */
    public NonNullList<ItemStack> getItems(ItemStack stack) {
        // Sized from getPages, not from the stored list: stored entries past the last page are not
        // loaded, and slots with no entry stay empty.
        NonNullList<ItemStack> items = NonNullList.func_191197_a(this.getPages(stack) * PAGE_SIZE, ItemStack.field_190927_a);
        NBTTagList list = read(stack).func_150295_c("Items", COMPOUND);
        for (int i = 0; i < list.func_74745_c() && i < items.size(); i++) {
            items.set(i, new ItemStack(list.func_150305_b(i)));
        }
        return items;
    }

    /**
     * Stores the items slot by slot, up to the last one that is not empty.
     */
    public void applyItems(ItemStack stack, NonNullList<ItemStack> items) {
        // Trailing empty slots are trimmed, so one item in slot 0 stores a one-entry list; empty
        // slots before the last item are still written, which keeps the positions.
        int end = items.size();
        while (end > 0 && items.get(end - 1).func_190926_b()) {
            end--;
        }
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < end; i++) {
            list.func_74742_a(items.get(i).func_77955_b(new NBTTagCompound()));
        }
        write(stack).func_74782_a("Items", list);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        ItemStack stack = playerIn.func_184586_b(handIn);
        if (!this.hasData(stack)) {
            // An unawakened bag passes, so the use falls through and nothing opens.
            return new ActionResult<>(EnumActionResult.PASS, stack);
        }
        // The server opens the container; the hand travels as the x coordinate.
        if (!worldIn.field_72995_K) {
            playerIn.openGui(BagMod.instance, BagGuiHandler.BAG, worldIn, handIn.ordinal(), 0, 0);
        }
        // Success on both sides; the client opens nothing itself and waits for the server.
        return new ActionResult<>(EnumActionResult.SUCCESS, stack);
    }

    protected static NBTTagCompound read(ItemStack stack) {
        // A detached tag when the stack has none: reads see defaults, but anything written to it
        // is lost, so changes go through write.
        return stack.func_77942_o() ? stack.func_77978_p() : new NBTTagCompound();
    }

    protected static NBTTagCompound write(ItemStack stack) {
        if (!stack.func_77942_o()) {
            // Creates the tag on the first write, so later reads find the same compound.
            stack.func_77982_d(new NBTTagCompound());
        }
        return stack.func_77978_p();
    }

}
