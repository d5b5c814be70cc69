// Stand-in for Minecraft's villager activities.
package net.minecraft.world.entity.schedule;

public record Activity(String name) {
    public static final Activity IDLE = new Activity("idle");
    public static final Activity REST = new Activity("rest");
}
