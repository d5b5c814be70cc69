// Stand-in for Minecraft's Villager: navigation, sleeping and trading.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Villager extends Entity {
    private final PathNavigation navigation = new PathNavigation(this);
    private BlockPos sleepingPos;
    private Player tradingPlayer;

    public Villager(Level level) {
        super(level);
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos bedPos) {
        // Records the bed only: unlike Minecraft, it does not move the villager or change its
        // pose.
        sleepingPos = bedPos;
        navigation.stop();
    }

    public void stopSleeping() {
        sleepingPos = null;
    }

    public boolean isTrading() {
        return tradingPlayer != null;
    }

    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }
}
