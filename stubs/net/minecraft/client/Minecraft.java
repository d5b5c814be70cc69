// Stand-in for Minecraft's client: a player joined to a server in the same JVM, its screen, chat and received particles.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final Font font = new Font();
    public final List<String> chat = new ArrayList<>();
    public final List<String> overlay = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public Player player;
    public Level level;
    public Screen screen;
    private ClientPacketListener connection;

    public record Particle(SimpleParticleType type, double x, double y, double z) {
    }

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    /** Joins the server: the server gets a ServerPlayer, this client its own player and level. */
    public ServerPlayer joinServer(MinecraftServer server) {
        ServerPlayer serverPlayer = new ServerPlayer(server.overworld(), UUID.randomUUID());
        level = new Level(true);
        player = new Player(level, serverPlayer.getUUID());
        connection = new ClientPacketListener(this, serverPlayer);
        serverPlayer.connection = connection;
        server.getPlayerList().placeNewPlayer(serverPlayer);
        return serverPlayer;
    }

    public void disconnect() {
        setScreen(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        ServerPlayer serverPlayer = connection.serverPlayer();
        serverPlayer.connection = null;
        serverPlayer.level().getServer().getPlayerList().remove(serverPlayer);
        connection = null;
        player = null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Uses the main hand item on a block: the client's callbacks first, then the server's unless the client failed it. */
    public InteractionResult useItemOn(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(pos);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, hit);
        if (result != InteractionResult.FAIL) {
            ServerPlayer serverPlayer = connection.serverPlayer();
            UseBlockCallback.EVENT.invoker().interact(serverPlayer, serverPlayer.level(), InteractionHand.MAIN_HAND, hit);
        }
        return result;
    }

    /** Uses the main hand item on an entity (a right-click): client side first, then the server. */
    public InteractionResult interact(Entity entity) {
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, entity, null);
        if (result != InteractionResult.FAIL) {
            ServerPlayer serverPlayer = connection.serverPlayer();
            UseEntityCallback.EVENT.invoker().interact(serverPlayer, serverPlayer.level(), InteractionHand.MAIN_HAND, entity, null);
        }
        return result;
    }

    /** Draws the open screen with the mouse at the given place and returns what was drawn. */
    public GuiGraphicsExtractor render(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    /** Clicks the mouse button (0 left, 1 right) at the given place of the open screen. */
    public boolean click(double x, double y, int button) {
        return screen != null && screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
    }

    /** Clicks the mouse button on the middle of the {@code nth} (from 0) place where the open screen shows {@code text}. */
    public boolean clickOn(String text, int nth, int button) {
        GuiGraphicsExtractor.Drawn target = render(0, 0).drawn.stream()
                .filter(d -> d.kind().equals("text") && d.what().equals(text)).skip(nth).findFirst()
                .orElseThrow(() -> new IllegalStateException("The screen does not show '" + text + "'"));
        return click(target.x() + font.width(text) / 2.0D, target.y() + font.lineHeight / 2.0D, button);
    }

    public boolean scroll(double x, double y, double amount) {
        return screen != null && screen.mouseScrolled(x, y, 0.0D, amount);
    }
}
