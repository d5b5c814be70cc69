/*
 * Runs the data generator into a JUnit temporary folder and reads back the route stick recipe it
 * writes. The recipe must be a shapeless crafting recipe whose ingredients are a stick and then an
 * emerald, and whose result is livingnpc:route_stick.
 */
package com.sytazo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationTest {
    @Test
    void datagenEntrypointWritesTheRouteStickRecipe(@TempDir Path output) throws IOException {
        FabricDataGenerator.run(output);

        JsonObject recipe = JsonParser.parseString(Files.readString(output.resolve("data/livingnpc/recipe/route_stick.json"))).getAsJsonObject();
        assertEquals("minecraft:crafting_shapeless", recipe.get("type").getAsString());
        JsonArray ingredients = new JsonArray();
        ingredients.add("minecraft:stick");
        ingredients.add("minecraft:emerald");
        // JsonArray equality compares elements in order, so listing the emerald first would fail
        // this check.
        assertEquals(ingredients, recipe.getAsJsonArray("ingredients"));
        assertEquals("livingnpc:route_stick", recipe.getAsJsonObject("result").get("id").getAsString());
    }
}
