package com.gmail.socraticphoenix.forge.bags.recipe;

import com.google.gson.JsonObject;

import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.common.crafting.IRecipeFactory;
import net.minecraftforge.common.crafting.JsonContext;

public class ArcaneBagsInfiniteRecipe implements IRecipeFactory {
    @Override
    public IRecipe parse(JsonContext context, JsonObject json) {
        // Returns no recipe for every entry; JSON using this factory produces nothing.
        return null;
    }
}
