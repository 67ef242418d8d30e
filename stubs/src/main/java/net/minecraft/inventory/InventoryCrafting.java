// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * A crafting grid of width by height slots, empty at first.
 */
public class InventoryCrafting {
    private final NonNullList<ItemStack> stacks;

    public InventoryCrafting(int width, int height) {
        this.stacks = NonNullList.func_191197_a(width * height, ItemStack.field_190927_a);
    }

    public int func_70302_i_() {
        return this.stacks.size();
    }

    public ItemStack func_70301_a(int index) {
        return this.stacks.get(index);
    }

    public void setInventorySlotContents(int index, ItemStack stack) {
        // This only sets the slot; the host's grid also tells its container the matrix changed.
        this.stacks.set(index, stack);
    }

}
