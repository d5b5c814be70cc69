// Stand-in for Minecraft's environment attribute: a value that depends on the level and the place.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface EnvironmentAttribute<T> {
    T valueAt(Level level, Vec3 pos);
}
