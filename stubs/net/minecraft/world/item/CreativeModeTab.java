// Stand-in for Minecraft's creative tab type; a tab's items come from CreativeModeTabEvents.
package net.minecraft.world.item;

public final class CreativeModeTab {
}
