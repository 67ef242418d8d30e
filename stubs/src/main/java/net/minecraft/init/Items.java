// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemDye;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    /**
     * The dye; its damage picks the colour (see ItemDye).
     */
    public static final Item field_151100_aR = new ItemDye().setRegistryName(new ResourceLocation("minecraft:dye"));

    static {
        // Creating and registering the dye here differs from Minecraft, which reads the field from
        // its item registry.
        ForgeRegistries.ITEMS.register(field_151100_aR);
    }

}
