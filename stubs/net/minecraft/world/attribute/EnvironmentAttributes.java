// Stand-in for Minecraft's environment attributes: villagers rest at night (day time 12000 to 24000).
package net.minecraft.world.attribute;

import net.minecraft.world.entity.schedule.Activity;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Activity> VILLAGER_ACTIVITY =
            (level, pos) -> level.getDayTime() % 24000L >= 12000L ? Activity.REST : Activity.IDLE;

    private EnvironmentAttributes() {
    }
}
