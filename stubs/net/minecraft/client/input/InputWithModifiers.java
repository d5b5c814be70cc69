// Stand-in for Minecraft's input event type.
package net.minecraft.client.input;

public interface InputWithModifiers {
}
