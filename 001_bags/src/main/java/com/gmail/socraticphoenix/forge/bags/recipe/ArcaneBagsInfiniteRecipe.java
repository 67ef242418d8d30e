/*
 * Recipe factory that ignores both the JSON and its context and builds a new infinite-bag recipe
 * on every parse call.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.google.gson.JsonObject;

import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.common.crafting.IRecipeFactory;
import net.minecraftforge.common.crafting.JsonContext;

public class ArcaneBagsInfiniteRecipe implements IRecipeFactory {
    @Override
    public IRecipe parse(JsonContext context, JsonObject json) {
        // The same recipe as the static factory's "infinite" kind.
        return new InfiniteBagRecipe();
    }
}
