// Stand-in for Minecraft's environment attribute lookup of a level.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record EnvironmentAttributeSystem(Level level) {
    public <T> T getValue(EnvironmentAttribute<T> attribute, Vec3 pos) {
        return attribute.valueAt(level, pos);
    }
}
