// Stand-in for Minecraft's GUI draw list: records text (as shown), fills and blits; a blit of a missing texture fails.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public List<String> texts() {
        return texts;
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        String shown = text.getString();
        texts.add(shown);
        drawn.add("text '" + shown + "' at " + (offsetX + x) + "," + (offsetY + y));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + (offsetX + x1) + "," + (offsetY + y1) + " to " + (offsetX + x2) + "," + (offsetY + y2));
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
            int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        if (GuiGraphicsExtractor.class.getClassLoader().getResource(path) == null) throw new IllegalStateException("Missing texture " + texture);
        drawn.add("blit " + texture + " u=" + (int) u + " at " + (offsetX + x) + "," + (offsetY + y));
    }
}
