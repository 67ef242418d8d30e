// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.item.crafting;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class Ingredient {
    private final Item item;

    private Ingredient(Item item) {
        this.item = item;
    }

    public static Ingredient func_193367_a(Item item) {
        return new Ingredient(item);
    }

    public boolean apply(ItemStack stack) {
        return stack != null && !stack.func_190926_b() && stack.func_77973_b() == this.item;
    }

}
