// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.item;

/**
 * The dye item. Its colour table is indexed by the dye's damage value and holds plain stand-in
 * colours: black, red, green, brown, blue, purple, cyan, silver, gray, pink, lime, yellow, light
 * blue, magenta, orange and white.
 */
public class ItemDye extends Item {
    public static final int[] field_150922_c = {
            0x000000, 0xFF0000, 0x00FF00, 0x804000, 0x0000FF, 0x800080, 0x008080, 0xC0C0C0,
            0x808080, 0xFF80C0, 0x80FF00, 0xFFFF00, 0x80C0FF, 0xFF00FF, 0xFF8000, 0xFFFFFF
    };

}
