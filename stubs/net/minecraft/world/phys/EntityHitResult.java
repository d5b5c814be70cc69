// Stand-in for Minecraft's EntityHitResult: the entity an item is used on.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity entity) {
}
