// Stand-in for Minecraft's GUI draw list: records text (as shown), fills and blits; a blit of a missing texture fails.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    /** What was drawn, where on the screen: text as shown, a fill's color, a blit's texture. */
    public final List<Drawn> drawn = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public record Drawn(String kind, String what, int x, int y) {
    }

    public List<String> texts() {
        return drawn.stream().filter(d -> d.kind().equals("text")).map(Drawn::what).toList();
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        // The font, color and shadow are ignored; only the shown string and its position are
        // recorded.
        drawn.add(new Drawn("text", text.getString(), offsetX + x, offsetY + y));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // Only the top-left corner and the color are kept, so the size of the fill is lost.
        drawn.add(new Drawn("fill", Integer.toHexString(color), offsetX + x1, offsetY + y1));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        // A missing texture throws here, while the game draws its missing-texture pattern instead.
        if (GuiGraphicsExtractor.class.getClassLoader().getResource(path) == null) throw new IllegalStateException("Missing texture " + texture);
        drawn.add(new Drawn("blit", texture + " u=" + (int) u, offsetX + x, offsetY + y));
    }
}
