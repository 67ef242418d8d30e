// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item implements IForgeRegistryEntry<Item> {
    private ResourceLocation registryName;
    private int maxDamage;
    private int maxStackSize = 64;

    public Item func_77656_e(int maxDamage) {
        this.maxDamage = maxDamage;
        return this;
    }

    public Item func_77625_d(int maxStackSize) {
        this.maxStackSize = maxStackSize;
        return this;
    }

    public int getMaxDamage(ItemStack stack) {
        return this.maxDamage;
    }

    /**
     * Using the item in a hand; by default nothing happens.
     */
    public ActionResult<ItemStack> func_77659_a(World worldIn, EntityPlayer playerIn, EnumHand handIn) {
        return new ActionResult<>(EnumActionResult.PASS, playerIn.func_184586_b(handIn));
    }

    @Override
    public Item setRegistryName(ResourceLocation name) {
        // A second call overwrites the name here; Forge throws when a name is already set.
        this.registryName = name;
        return this;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return this.registryName;
    }

    @Override
    public Class<Item> getRegistryType() {
        return Item.class;
    }

}
