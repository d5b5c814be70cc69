// Stand-in for Minecraft's shapeless recipe builder: the recipe JSON and the advancement that unlocks it.
package net.minecraft.data.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Collects the ingredients and the unlock criteria, then writes the recipe JSON and its
 * advancement JSON to the output.
 */
public class ShapelessRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final List<Item> ingredients = new ArrayList<>();
    private final Map<String, Criterion> criteria = new LinkedHashMap<>();

    public ShapelessRecipeBuilder(RecipeCategory category, ItemLike result) {
        this.category = category;
        this.result = result.asItem();
    }

    public ShapelessRecipeBuilder requires(ItemLike item) {
        ingredients.add(item.asItem());
        return this;
    }

    public ShapelessRecipeBuilder unlockedBy(String name, Criterion criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void save(RecipeOutput output) {
        Identifier id = BuiltInRegistries.ITEM.getKey(result);
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id);

        JsonObject recipe = new JsonObject();
        recipe.addProperty("type", "minecraft:crafting_shapeless");
        recipe.addProperty("category", category.bookCategory);
        JsonArray items = new JsonArray();
        ingredients.forEach(item -> items.add(BuiltInRegistries.ITEM.getKey(item).toString()));
        recipe.add("ingredients", items);
        JsonObject resultJson = new JsonObject();
        // The count is fixed at 1.
        resultJson.addProperty("count", 1);
        resultJson.addProperty("id", id.toString());
        recipe.add("result", resultJson);
        output.accept(Identifier.fromNamespaceAndPath(id.namespace(), "recipe/" + id.path()), recipe);

        // Unlike Minecraft, this advancement has only the given criteria: it adds no
        // has_the_recipe criterion and no requirements.
        JsonObject advancement = new JsonObject();
        JsonObject criteriaJson = new JsonObject();
        criteria.forEach((name, criterion) -> criteriaJson.add(name, criterion.json()));
        advancement.add("criteria", criteriaJson);
        JsonObject rewards = new JsonObject();
        JsonArray recipes = new JsonArray();
        recipes.add(id.toString());
        rewards.add("recipes", recipes);
        advancement.add("rewards", rewards);
        output.accept(Identifier.fromNamespaceAndPath(id.namespace(), "advancement/recipes/" + category.folderName + "/" + id.path()), advancement);
    }
}
