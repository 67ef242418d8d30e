package com.gmail.socraticphoenix.forge.bags.container.bag;

import com.gmail.socraticphoenix.forge.bags.item.PagedBag;
import com.gmail.socraticphoenix.forge.bags.net.SearchUpdatePacket;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;

/**
 * The server side of an open bag: its items by page, the page shown, and search mode with its
 * text. The items go back onto the bag stack when the container closes.
 */
public class BagContainer extends Container {
    private final EnumHand hand;
    private final ItemStack bag;
    private final PagedBag item;
    private final NonNullList<ItemStack> items;
    private int page;
    private boolean searching;
    private String search;

    public BagContainer(EntityPlayer player, EnumHand hand) {
        this.hand = hand;
        this.bag = player.func_184586_b(hand);
        this.item = (PagedBag) this.bag.func_77973_b();
        // A working list built from the NBT; edits reach the stack only when the container closes.
        this.items = this.item.getItems(this.bag);
        this.page = 0;
        this.searching = false;
        this.search = "";
    }

    public int getPages() {
        // Exact, because getItems sizes the list as pages times PAGE_SIZE: two pages give 108
        // slots and 2.
        return this.items.size() / PagedBag.PAGE_SIZE;
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        // Not checked here; the set-page handler clamps the value before calling this.
        this.page = page;
    }

    public boolean isSearching() {
        return this.searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public String getSearch() {
        return this.search;
    }

    public void updateSearch(SearchUpdatePacket packet) {
        this.search = packet.getSearch();
    }

    /**
     * The slots shown: the current page's, or while searching every held item whose name contains
     * the search text.
     */
    public List<ItemStack> getSlots() {
        if (this.searching) {
            String search = this.search.toLowerCase(Locale.ROOT);
            // Matches against the registry name, so "magnet" finds "arcanebags:arcane_magnet";
            // empty slots never match.
            return this.items.stream().filter(s -> !s.func_190926_b() && s.func_77973_b().getRegistryName().toString().contains(search)).collect(Collectors.toList());
        }
        // A view backed by the item list, so writes to it are stored on close; page 1 covers slots
        // 54 to 107.
        return this.items.subList(this.page * PagedBag.PAGE_SIZE, (this.page + 1) * PagedBag.PAGE_SIZE);
    }

    @Override
    public boolean func_75145_c(EntityPlayer playerIn) {
        // Open only while the same bag stays in the hand.
        return playerIn.func_184586_b(this.hand) == this.bag;
    }

    @Override
    public void func_75134_a(EntityPlayer playerIn) {
        super.func_75134_a(playerIn);
        // Writes to the stack taken at open time, the same instance the hand check compares.
        this.item.applyItems(this.bag, this.items);
    }

}
