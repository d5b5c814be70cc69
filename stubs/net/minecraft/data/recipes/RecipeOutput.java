// Stand-in for Minecraft's recipe output: takes each generated JSON file by its data path.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.Identifier;

public interface RecipeOutput {
    void accept(Identifier path, JsonObject json);
}
