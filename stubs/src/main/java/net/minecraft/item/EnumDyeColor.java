// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.item;

/**
 * The dye colours, in the order of the dye item's damage values. The colour values are plain
 * stand-in values.
 */
public enum EnumDyeColor {
    BLACK(0x1E1B1B), RED(0xB3312C), GREEN(0x3B511A), BROWN(0x51301A),
    BLUE(0x253192), PURPLE(0x7B2FBE), CYAN(0x287697), SILVER(0xABABAB),
    GRAY(0x434343), PINK(0xD88198), LIME(0x41CD34), YELLOW(0xDECF2A),
    LIGHT_BLUE(0x6689D3), MAGENTA(0xC354CD), ORANGE(0xEB8844), WHITE(0xF0F0F0);

    private final int color;

    EnumDyeColor(int color) {
        this.color = color;
    }

    public static EnumDyeColor func_176766_a(int dyeDamage) {
        return values()[dyeDamage];
    }

    public int func_193350_e() {
        return this.color;
    }

}
