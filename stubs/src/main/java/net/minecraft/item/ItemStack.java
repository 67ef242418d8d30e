// Stands in for the host (Minecraft / Forge 1.12): a plain stand-in written from the mod's calls,
// not the host's code. Members the mod calls keep their SRG names; plainly named ones serve the
// stand-in itself, its launcher and the tests.
package net.minecraft.item;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * A count of one item with its damage and optional NBT data. The empty stack answers null as its
 * item.
 */
public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this(item, count, 0);
    }

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = damage;
    }

    /**
     * Reads a stack written by {@link #func_77955_b}; an unknown item id gives an empty stack.
     */
    public ItemStack(NBTTagCompound nbt) {
        this(ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.getString("id"))), nbt.func_74762_e("Count"), nbt.func_74762_e("Damage"));
        if (nbt.func_74764_b("tag")) {
            this.tag = nbt.getCompoundTag("tag").func_74737_b();
        }
    }

    public Item func_77973_b() {
        // The host gives its air item here, not null.
        return this.func_190926_b() ? null : this.item;
    }

    public boolean func_190926_b() {
        return this.item == null || this.count <= 0;
    }

    public int getCount() {
        return this.count;
    }

    public ItemStack func_77946_l() {
        if (this.func_190926_b()) {
            return field_190927_a;
        }
        ItemStack copy = new ItemStack(this.item, this.count, this.damage);
        copy.tag = this.tag == null ? null : this.tag.func_74737_b();
        return copy;
    }

    public int func_77952_i() {
        return this.damage;
    }

    public int func_77958_k() {
        return this.item.getMaxDamage(this);
    }

    public void func_77964_b(int damage) {
        this.damage = damage;
    }

    public boolean func_77942_o() {
        return this.tag != null;
    }

    public NBTTagCompound func_77978_p() {
        return this.tag;
    }

    public void func_77982_d(NBTTagCompound tag) {
        this.tag = tag;
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.setString("id", this.func_190926_b() ? "minecraft:air" : this.item.getRegistryName().toString());
        // Count and Damage are ints here; the host writes a byte and a short.
        nbt.func_74768_a("Count", this.count);
        nbt.func_74768_a("Damage", this.damage);
        if (this.tag != null) {
            nbt.func_74782_a("tag", this.tag.func_74737_b());
        }
        return nbt;
    }

}
