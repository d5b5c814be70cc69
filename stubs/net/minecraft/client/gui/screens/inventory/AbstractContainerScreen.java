// Stand-in for Minecraft's container screen: background, then labels at the menu's corner, then widgets.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A container screen that draws the background, then the labels shifted to the menu's top-left
 * corner, then the widgets; unlike Minecraft's, it draws no slots, items or tooltips.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final int imageWidth;
    protected final int imageHeight;
    protected int leftPos;
    protected int topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    public abstract void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

    protected abstract void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY);

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        extractBackground(context, mouseX, mouseY, delta);
        context.translate(leftPos, topPos);
        extractLabels(context, mouseX, mouseY);
        context.translate(-leftPos, -topPos);
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void tick() {
        // Unlike Minecraft, which first checks that the player is alive and otherwise closes the
        // container, this always calls containerTick.
        containerTick();
    }

    protected void containerTick() {
    }

    @Override
    public void onClose() {
        minecraft.getConnection().sendContainerClose();
        minecraft.player.doCloseContainer();
        super.onClose();
    }
}
