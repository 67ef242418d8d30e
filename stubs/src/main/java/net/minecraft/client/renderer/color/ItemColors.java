// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.client.renderer.color;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemColors {
    private final Map<Item, IItemColor> colors = new HashMap<>();

    public void func_186730_a(IItemColor color, Item... items) {
        for (Item item : items) {
            this.colors.put(item, color);
        }
    }

    /**
     * What the renderer asks for each tint layer: -1 (no tint) for an item without a handler.
     */
    public int colorMultiplier(ItemStack stack, int tintIndex) {
        IItemColor color = this.colors.get(stack.func_77973_b());
        return color == null ? -1 : color.func_186726_a(stack, tintIndex);
    }

}
