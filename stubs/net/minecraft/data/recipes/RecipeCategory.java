// Stand-in for Minecraft's recipe categories: the advancement folder and the crafting book category.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    TOOLS("tools", "equipment");

    final String folderName;
    final String bookCategory;

    RecipeCategory(String folderName, String bookCategory) {
        this.folderName = folderName;
        this.bookCategory = bookCategory;
    }
}
