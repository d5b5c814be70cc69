// Stand-in for Minecraft's PathNavigation: moves the mob a step per tick straight toward its target, stopping at a solid block.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks per tick at speed 1. */
    private static final double MOVEMENT_SPEED = 0.5D;

    private final Entity mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Entity mob) {
        this.mob = mob;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always reports success, unlike Minecraft, which returns false when no path is found.
        return true;
    }

    public boolean isInProgress() {
        return target != null;
    }

    public BlockPos getTargetPos() {
        return target == null ? null : BlockPos.containing(target);
    }

    public void stop() {
        target = null;
    }

    public void tick() {
        if (target == null) return;
        Vec3 pos = mob.position();
        double distance = pos.distanceTo(target);
        double step = Math.min(1.0D, speed * MOVEMENT_SPEED / distance);
        Vec3 next = new Vec3(pos.x + (target.x - pos.x) * step, pos.y + (target.y - pos.y) * step, pos.z + (target.z - pos.z) * step);
        BlockPos feet = BlockPos.containing(next);
        // Gives up at the first solid block instead of routing around it as Minecraft does.
        if (!mob.level().getBlockState(feet).getCollisionShape(mob.level(), feet).isEmpty()
                || !mob.level().getBlockState(feet.above()).getCollisionShape(mob.level(), feet.above()).isEmpty()) {
            target = null;
            return;
        }
        mob.setPos(next.x, next.y, next.z);
        if (step >= 1.0D) target = null;
    }
}
