/*
 * Chooses one of five bag recipe types from the "kind" string in a recipe JSON; the other fields
 * and the context are ignored. An unknown kind stops loading with a syntax error that names it.
 */
package com.gmail.socraticphoenix.forge.bags.recipe;

import com.gmail.socraticphoenix.forge.bags.item.BagItems;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.JsonUtils;
import net.minecraftforge.common.crafting.IRecipeFactory;
import net.minecraftforge.common.crafting.JsonContext;

public class ArcaneBagsStaticRecipeFactory implements IRecipeFactory {
    @Override
    public IRecipe parse(JsonContext context, JsonObject json) {
        // The "kind" member must be present and hold a string, or reading fails before the switch.
        String kind = JsonUtils.func_151200_h(json, "kind");

        switch (kind) {
            case "dye": return new BagDyeRecipe();
            case "upgrade": return new UpgradeRecipe();
            case "infinite": return new InfiniteBagRecipe();
            case "compression": return new CompressionRecipe();
            // Only the awakening recipe takes an ingredient, built to match the awakening crystal
            // item.
            case "awakening": return new AwakeningRecipe(Ingredient.func_193367_a(BagItems.awakeningCrystal));
            default: throw new JsonSyntaxException("Unknown kind: " + kind);
        }
    }
}
