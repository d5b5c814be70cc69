// Stand-in for Fabric API's server player events.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Leave> LEAVE = new Event<>(listeners -> player -> listeners.forEach(l -> l.onLeave(player)));

    private ServerPlayerEvents() {
    }

    public interface Leave {
        void onLeave(ServerPlayer player);
    }
}
