/*
 * Client screen for editing one villager's route, with a scrollable waypoint list that has a
 * delete icon on each row, a schedule row, and four buttons. The buttons start or stop waypoint
 * creation, clear waypoints, toggle route visibility and close the screen. Everything shown is
 * read from ModStateClient by villager UUID on each frame, so state changes there appear without
 * reopening the screen. Schedule, creation mode and route visibility update ModStateClient locally
 * and send a packet. Clear and remove only send a packet and leave ModStateClient as it is. Labels
 * and the list are drawn in panel-relative coordinates, while every mouse test adds leftPos and
 * topPos to the same constants.
 */
package com.sytazo.gui;

import com.sytazo.LivingNPC;
import com.sytazo.data.RouteSchedule;
import com.sytazo.networking.ClearWaypointsPacket;
import com.sytazo.networking.RemoveWaypointPacket;
import com.sytazo.networking.SetRouteSchedulePacket;
import com.sytazo.networking.SetWaypointStatePacket;
import com.sytazo.networking.ToggleRouteVisibilityPacket;
import com.sytazo.state.ModStateClient;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public class NPCScreen extends AbstractContainerScreen<NPCScreenHandler> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "textures/gui/npc_gui_route.png");
    private static final Identifier SCHEDULE_ICONS_TEXTURE = Identifier.fromNamespaceAndPath(LivingNPC.MOD_ID, "textures/gui/schedule_icons.png");

    /**
     * The icon sheet holds three 16-pixel icons side by side (48x16), and each is drawn scaled
     * down to 10 pixels; scheduleIconU picks the horizontal offset.
     */
    private static final int SCHEDULE_ICON_SRC_SIZE = 16;
    private static final int SCHEDULE_ICONS_TEX_WIDTH = 48;
    private static final int SCHEDULE_ICONS_TEX_HEIGHT = 16;
    private static final int SCHEDULE_ICON_DEST_SIZE = 10;

    /**
     * Colours are ARGB; the values with alpha 0x30 are drawn translucent over the background.
     */
    private static final int STATUS_ENABLED_COLOR = 0xFFA9D27D;
    private static final int STATUS_DISABLED_COLOR = 0xFFC8B9A4;
    private static final int EMPTY_TEXT_COLOR = 0xFF6B5135;
    private static final int ROW_PRIMARY_COLOR = 0xFF3E2C1E;
    private static final int ROW_SECONDARY_COLOR = 0xFF5C4630;
    private static final int BUTTON_TEXT_COLOR = 0xFFE9D7A7;
    private static final int BUTTON_TEXT_DISABLED_COLOR = 0xFF9C8063;
    private static final int BUTTON_HOVER_TINT = 0x30F0D08A;
    private static final int DELETE_ICON_COLOR = 0xFFB33A2E;
    private static final int DELETE_ICON_HOVER_COLOR = 0xFFFF6B57;
    private static final int SCHEDULE_TEXT_COLOR = 0xFF6B4A1E;
    private static final int SCHEDULE_TEXT_HOVER_COLOR = 0xFFA6752E;

    /**
     * Panel size, also passed as the full texture size when drawing the background, so the texture
     * is drawn 1:1.
     */
    private static final int GUI_WIDTH = 272;
    private static final int GUI_HEIGHT = 180;

    private static final int TEXT_LEFT = 10;
    private static final int STATUS_TEXT_Y = 12;

    private static final int LIST_X = 8;
    private static final int LIST_Y = 32;
    private static final int LIST_W = 160;
    private static final int LIST_H = 140;
    private static final int LIST_INNER_PAD = 4;
    private static final int LIST_TEXT_LEFT_PAD = 20;
    private static final int ROW_HEIGHT = 10;
    private static final int SCROLLBAR_WIDTH = 3;
    private static final int SCHEDULE_ROW_LOCAL_Y = 36;
    private static final int SCHEDULE_ROW_GAP = 3;

    /**
     * Waypoint rows occupy y 49 to 168 in panel coordinates, which at 10 pixels per row gives
     * visibleRows() = 119 / 10 = 11 rows.
     */
    private static final int ROWS_TOP = LIST_Y + 17;
    private static final int ROWS_BOTTOM = 168;

    /**
     * Row content is centred between x 28 and 159, a width of 131 pixels; see centeredRowStart.
     */
    private static final int LIST_CONTENT_LEFT = LIST_X + LIST_TEXT_LEFT_PAD;
    private static final int LIST_CONTENT_RIGHT = 159;
    private static final int LIST_CONTENT_WIDTH = LIST_CONTENT_RIGHT - LIST_CONTENT_LEFT;
    private static final int ROW_ELEMENT_GAP = 6;

    /**
     * Extra pixels on each side of the delete icon that still count as a hit, also used to widen
     * the schedule row's hover fill.
     */
    private static final int DELETE_ICON_CLICK_PADDING = 2;

    /**
     * Buttons form a column right of the list, stacked 21 pixels apart (17 height plus 4 gap)
     * starting at y 33.
     */
    private static final int BUTTON_X = 175;
    private static final int BUTTON_WIDTH = 84;
    private static final int BUTTON_HEIGHT = 17;
    private static final int BUTTON_Y0 = 33;
    private static final int BUTTON_GAP = 4;

    private final UUID villagerUUID;
    /**
     * Index of the first waypoint shown; clamped to 0..size-11 whenever the list is drawn or
     * scrolled, so a list that shrinks cannot leave it past the end.
     */
    private int scrollOffset = 0;
    /**
     * Kept so containerTick can refresh their labels.
     */
    private ThemedButton routeToggleButton;
    private ThemedButton createWaypointButton;

    public NPCScreen(NPCScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, GUI_WIDTH, GUI_HEIGHT);
        this.villagerUUID = handler.getVillagerUUID();
    }

    @Override
    protected void init() {
        // super.init computes leftPos and topPos, which the button positions below depend on; the
        // buttons land at topPos + 33, 54, 75 and 96.
        super.init();
        int buttonX = this.leftPos + BUTTON_X;
        int row0 = this.topPos + BUTTON_Y0;
        int row1 = row0 + BUTTON_HEIGHT + BUTTON_GAP;
        int row2 = row1 + BUTTON_HEIGHT + BUTTON_GAP;
        int row3 = row2 + BUTTON_HEIGHT + BUTTON_GAP;

        this.createWaypointButton = new ThemedButton(buttonX, row0, BUTTON_WIDTH, BUTTON_HEIGHT,
                createWaypointLabel(), this::onPressToggleCreateWaypoint);
        this.addRenderableWidget(createWaypointButton);

        this.addRenderableWidget(new ThemedButton(buttonX, row1, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.translatable("gui.livingnpc.npc_screen.clear_waypoints"), () -> {
            // Only requests clearing; the list on screen changes once ModStateClient does.
            ClientPlayNetworking.send(new ClearWaypointsPacket(this.villagerUUID));
        }));

        this.routeToggleButton = new ThemedButton(buttonX, row2, BUTTON_WIDTH, BUTTON_HEIGHT,
                routeToggleLabel(), this::onPressToggleRoute);
        this.addRenderableWidget(routeToggleButton);

        this.addRenderableWidget(new ThemedButton(buttonX, row3, BUTTON_WIDTH, BUTTON_HEIGHT,
                Component.translatable("gui.livingnpc.npc_screen.close"), this::onClose));
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.leftPos, this.topPos,
                0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // The status line uses the enabled colour only while creation mode is on for this
        // villager.
        boolean creating = ModStateClient.isCreatingWaypointFor(villagerUUID);
        Component status = Component.translatable(creating
                ? "gui.livingnpc.npc_screen.status_enabled"
                : "gui.livingnpc.npc_screen.status_disabled");
        context.text(this.font, status, TEXT_LEFT, STATUS_TEXT_Y,
                creating ? STATUS_ENABLED_COLOR : STATUS_DISABLED_COLOR, false);

        extractScheduleRow(context, mouseX, mouseY);
        extractWaypointList(context, mouseX, mouseY);
    }

    /**
     * Centres icon plus label in the list column; e.g. a 40-pixel label gives content 10 + 6 + 40
     * = 56, start 28 + (131 - 56) / 2 = 65, and text at 81. Hover needs the mouse over both the
     * list column and the schedule band.
     */
    private void extractScheduleRow(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        boolean hovering = isOverListColumn(mouseX) && isOverScheduleRow(mouseY);
        RouteSchedule schedule = ModStateClient.getSchedule(villagerUUID);
        Component label = scheduleLabel(schedule);

        int labelWidth = this.font.width(label);
        int contentWidth = SCHEDULE_ICON_DEST_SIZE + ROW_ELEMENT_GAP + labelWidth;
        int startX = centeredRowStart(contentWidth);
        int iconLeft = startX;
        int textLeft = startX + SCHEDULE_ICON_DEST_SIZE + ROW_ELEMENT_GAP;

        // The highlight spans from 2 pixels left of the icon to 2 pixels right of the label.
        if (hovering) {
            context.fill(iconLeft - DELETE_ICON_CLICK_PADDING, SCHEDULE_ROW_LOCAL_Y - 1,
                    textLeft + labelWidth + DELETE_ICON_CLICK_PADDING, SCHEDULE_ROW_LOCAL_Y - 1 + SCHEDULE_ICON_DEST_SIZE, 0x30FFFFFF);
        }

        // Takes the 16x16 region at the u from scheduleIconU and v 0, and scales it to 10x10.
        context.blit(RenderPipelines.GUI_TEXTURED, SCHEDULE_ICONS_TEXTURE,
                iconLeft, SCHEDULE_ROW_LOCAL_Y, scheduleIconU(schedule), 0f,
                SCHEDULE_ICON_DEST_SIZE, SCHEDULE_ICON_DEST_SIZE,
                SCHEDULE_ICON_SRC_SIZE, SCHEDULE_ICON_SRC_SIZE,
                SCHEDULE_ICONS_TEX_WIDTH, SCHEDULE_ICONS_TEX_HEIGHT);

        int color = hovering ? SCHEDULE_TEXT_HOVER_COLOR : SCHEDULE_TEXT_COLOR;
        context.text(this.font, label, textLeft, SCHEDULE_ROW_LOCAL_Y + 1, color, false);
    }

    private Component scheduleLabel(RouteSchedule schedule) {
        // A switch expression with no default, so a new RouteSchedule constant fails to compile
        // here until it is handled.
        return switch (schedule) {
            case ALWAYS -> Component.translatable("gui.livingnpc.npc_screen.schedule_always");
            case DAY_ONLY -> Component.translatable("gui.livingnpc.npc_screen.schedule_day_only");
            case NIGHT_ONLY -> Component.translatable("gui.livingnpc.npc_screen.schedule_night_only");
        };
    }

    private float scheduleIconU(RouteSchedule schedule) {
        // Offsets into the 48-pixel sheet: DAY_ONLY first, NIGHT_ONLY second, ALWAYS third.
        return switch (schedule) {
            case ALWAYS -> 32f;
            case DAY_ONLY -> 0f;
            case NIGHT_ONLY -> 16f;
        };
    }

    private boolean isOverScheduleRow(double mouseY) {
        // Checks the vertical band only, from topPos + 36 up to but excluding topPos + 46; callers
        // combine it with isOverListColumn.
        int screenScheduleTop = this.topPos + SCHEDULE_ROW_LOCAL_Y;
        return mouseY >= screenScheduleTop && mouseY < screenScheduleTop + SCHEDULE_ICON_DEST_SIZE;
    }

    private void cycleSchedule() {
        // Updates the local copy first, so the label and icon change on the next frame, then sends
        // the same value to the server.
        RouteSchedule next = ModStateClient.getSchedule(villagerUUID).next();
        ModStateClient.setSchedule(villagerUUID, next);
        ClientPlayNetworking.send(new SetRouteSchedulePacket(villagerUUID, next));
    }

    private int centeredRowStart(int contentWidth) {
        // Halves the free space with integer division; content wider than 131 pixels starts at 28
        // and runs past the right edge instead of moving left.
        return LIST_CONTENT_LEFT + Math.max(0, (LIST_CONTENT_WIDTH - contentWidth) / 2);
    }

    /**
     * Draws up to 11 rows from scrollOffset, each with entry text and a delete icon, and draws a
     * scrollbar only when there are more than 11 waypoints.
     */
    private void extractWaypointList(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        List<BlockPos> waypoints = ModStateClient.getWaypoints(villagerUUID);
        int visibleRows = visibleRows();

        if (waypoints.isEmpty()) {
            Component emptyText = Component.translatable("gui.livingnpc.npc_screen.no_waypoints");
            int textX = centeredRowStart(this.font.width(emptyText));
            // Vertically centred in the 119-pixel row area; with a 9-pixel line height the text
            // sits at y 49 + 55 = 104.
            int textY = ROWS_TOP + ((ROWS_BOTTOM - ROWS_TOP) - this.font.lineHeight) / 2;
            context.text(this.font, emptyText, textX, textY, EMPTY_TEXT_COLOR, false);
            // Reset so that a list filling up again starts from the top.
            scrollOffset = 0;
            return;
        }

        // Re-clamped every frame because the waypoint list can shrink between frames; e.g. 15
        // waypoints allow offsets 0 to 4.
        int maxOffset = Math.max(0, waypoints.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset));

        // Hover targets are found once per frame as absolute waypoint indexes, or -1, so they
        // compare directly with i in the loop.
        int hoveredRow = waypointRowAt(mouseY);
        boolean overList = isOverListColumn(mouseX);
        int hoveredDeleteRow = deleteIconIndexAt(mouseX, mouseY);

        int end = Math.min(waypoints.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < end; i++) {
            int rowIndex = i - scrollOffset;
            int rowY = ROWS_TOP + rowIndex * ROW_HEIGHT;

            // Also needs the mouse inside the list column, since waypointRowAt checks only y.
            if (overList && i == hoveredRow) {
                context.fill(LIST_X + 1, rowY,
                        LIST_X + LIST_W - 1, rowY + ROW_HEIGHT, 0x30FFFFFF);

            }

            BlockPos pos = waypoints.get(i);
            // Numbers shown are 1-based absolute positions, so they stay correct while scrolled.
            Component entryText = waypointEntryText(i + 1, pos);
            WaypointRowLayout layout = waypointRowLayout(entryText);

            // Alternates by visible row, not waypoint index, so the banding stays fixed while
            // entries scroll through it.
            int color = rowIndex % 2 == 0 ? ROW_PRIMARY_COLOR : ROW_SECONDARY_COLOR;
            context.text(this.font, entryText, layout.textX, rowY, color, false);

            boolean hoveringThisIcon = i == hoveredDeleteRow;
            int deleteColor = hoveringThisIcon ? DELETE_ICON_HOVER_COLOR : DELETE_ICON_COLOR;
            context.text(this.font, deleteIconText(), layout.iconX, rowY, deleteColor, false);
        }

        if (waypoints.size() > visibleRows) {
            drawScrollbar(context, LIST_X, waypoints.size(), visibleRows);
        }
    }

    private Component waypointEntryText(int displayIndex, BlockPos pos) {
        return Component.translatable("gui.livingnpc.npc_screen.waypoint_entry",
                displayIndex, pos.toShortString());
    }

    private Component deleteIconText() {
        return Component.translatable("gui.livingnpc.npc_screen.waypoint_delete_icon");
    }

    private record WaypointRowLayout(int textX, int iconX) {}

    /**
     * Centres text and delete icon together as one block, with the icon 6 pixels after the text.
     * deleteIconIndexAt rebuilds the same layout to hit-test, so both must build the same entry
     * text.
     */
    private WaypointRowLayout waypointRowLayout(Component entryText) {
        int textWidth = this.font.width(entryText);
        int iconWidth = this.font.width(deleteIconText());

        int contentWidth = textWidth + ROW_ELEMENT_GAP + iconWidth;
        int startX = centeredRowStart(contentWidth);
        return new WaypointRowLayout(startX, startX + textWidth + ROW_ELEMENT_GAP);
    }

    /**
     * Maps a screen y to the absolute index of the visible waypoint under it, or -1 when the list
     * is empty or y misses the shown rows. E.g. with topPos 40 and scrollOffset 3, rows start at
     * 89, y 100 falls in visible row 1, and the result is index 4.
     */
    private int waypointRowAt(double mouseY) {
        List<BlockPos> waypoints = ModStateClient.getWaypoints(villagerUUID);
        if (waypoints.isEmpty()) {
            return -1;
        }

        int screenRowsTop = this.topPos + ROWS_TOP;
        int visibleRows = visibleRows();
        int end = Math.min(waypoints.size(), scrollOffset + visibleRows);

        for (int i = scrollOffset; i < end; i++) {
            int rowIndex = i - scrollOffset;
            int screenRowY = screenRowsTop + rowIndex * ROW_HEIGHT;
            if (mouseY >= screenRowY && mouseY < screenRowY + ROW_HEIGHT) {
                return i;
            }
        }
        return -1;
    }

    private boolean isOverListColumn(double mouseX) {
        int screenListLeft = this.leftPos + LIST_X;
        return mouseX >= screenListLeft && mouseX < screenListLeft + LIST_W;
    }

    private int deleteIconIndexAt(double mouseX, double mouseY) {
        // Finds the row from y alone, then tests x against the icon's width widened by 2 pixels on
        // each side, relative to leftPos.
        int row = waypointRowAt(mouseY);
        if (row < 0) {
            return -1;
        }

        List<BlockPos> waypoints = ModStateClient.getWaypoints(villagerUUID);
        Component entryText = waypointEntryText(row + 1, waypoints.get(row));
        WaypointRowLayout layout = waypointRowLayout(entryText);
        int iconWidth = this.font.width(deleteIconText());

        int screenIconLeft = this.leftPos + layout.iconX - DELETE_ICON_CLICK_PADDING;
        int screenIconRight = this.leftPos + layout.iconX + iconWidth + DELETE_ICON_CLICK_PADDING;

        return mouseX >= screenIconLeft && mouseX < screenIconRight ? row : -1;
    }

    /**
     * Thumb height is total-to-visible proportional with an 8-pixel minimum, and its position maps
     * scrollOffset 0..maxOffset onto the free track. E.g. for 22 waypoints the thumb is 119 * 11 /
     * 22 = 59, travel is 60, and offset 11 puts it at 49 + 60 = 109, ending at 168. maxOffset is
     * floored at 1 so the division never divides by zero.
     */
    private void drawScrollbar(GuiGraphicsExtractor context, int listLeft, int total, int visibleRows) {
        // With the list at x 8, the track sits at x 161, 4 pixels inside the list's right edge.
        int trackX = listLeft + LIST_W - LIST_INNER_PAD - SCROLLBAR_WIDTH;
        int trackY = ROWS_TOP;
        int trackHeight = ROWS_BOTTOM - ROWS_TOP;
        context.fill(trackX, trackY, trackX + SCROLLBAR_WIDTH, trackY + trackHeight, 0x30000000);

        int maxOffset = Math.max(1, total - visibleRows);
        int thumbHeight = Math.max(8, trackHeight * visibleRows / total);
        int thumbY = trackY + (trackHeight - thumbHeight) * scrollOffset / maxOffset;
        context.fill(trackX, thumbY, trackX + SCROLLBAR_WIDTH, thumbY + thumbHeight, 0xFFA94732);
    }

    /**
     * Evaluates to 11 with the current layout.
     */
    private int visibleRows() {
        return (ROWS_BOTTOM - ROWS_TOP) / ROW_HEIGHT;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int listLeft = this.leftPos + LIST_X;
        int listTop = this.topPos + LIST_Y;
        if (mouseX >= listLeft && mouseX < listLeft + LIST_W
                && mouseY >= listTop && mouseY < listTop + LIST_H) {
            int maxOffset = Math.max(0, ModStateClient.getWaypoints(villagerUUID).size() - visibleRows());
            scrollOffset = Math.max(0, Math.min(maxOffset, scrollOffset - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 1 is the right mouse button: right-click on the schedule row cycles it, and
        // right-click on a delete icon requests removal. Left clicks and other right clicks go to
        // super, which keeps the buttons working.
        if (event.button() == 1) {
            if (isOverListColumn(event.x()) && isOverScheduleRow(event.y())) {
                cycleSchedule();
                return true;
            }

            int deleteIndex = deleteIconIndexAt(event.x(), event.y());
            if (deleteIndex >= 0) {
                List<BlockPos> waypoints = ModStateClient.getWaypoints(villagerUUID);
                BlockPos clickedPos = waypoints.get(deleteIndex);
                // Sends both the index and the position that index held on this client.
                ClientPlayNetworking.send(new RemoveWaypointPacket(this.villagerUUID, deleteIndex, clickedPos));
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Toggles creation mode for this villager and records which villager is being edited, cleared
     * when stopping. It then informs the server and closes the screen only when creation starts.
     */
    private void onPressToggleCreateWaypoint() {
        boolean nowCreating = !ModStateClient.isCreatingWaypointFor(villagerUUID);
        ModStateClient.setCreatingWaypoint(nowCreating);
        ModStateClient.setCurrentVillagerUUID(nowCreating ? this.villagerUUID : null);
        ClientPlayNetworking.send(new SetWaypointStatePacket(this.villagerUUID, nowCreating));

        if (nowCreating) {
            this.onClose();
        }
    }

    private Component createWaypointLabel() {
        return Component.translatable(ModStateClient.isCreatingWaypointFor(villagerUUID)
                ? "gui.livingnpc.npc_screen.stop_creating"
                : "gui.livingnpc.npc_screen.create_waypoint");
    }

    private void onPressToggleRoute() {
        boolean newState = !ModStateClient.getShowRoute(villagerUUID);
        ModStateClient.setShowRoute(villagerUUID, newState);
        ClientPlayNetworking.send(new ToggleRouteVisibilityPacket(this.villagerUUID, newState));
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        createWaypointButton.setMessage(createWaypointLabel());
        routeToggleButton.setMessage(routeToggleLabel());
    }

    private Component routeToggleLabel() {
        return Component.translatable(ModStateClient.getShowRoute(villagerUUID)
                ? "gui.livingnpc.npc_screen.hide_route"
                : "gui.livingnpc.npc_screen.show_route");
    }

    /**
     * Button drawn without the vanilla sprite: a hover tint inset by one pixel behind centred
     * text, and pressing runs the given Runnable.
     */
    private class ThemedButton extends AbstractButton {
        private final Runnable onPress;

        ThemedButton(int x, int y, int width, int height, Component message, Runnable onPress) {
            super(x, y, width, height, message);
            this.onPress = onPress;
        }

        @Override
        public void onPress(InputWithModifiers input) {
            this.onPress.run();
        }

        @Override
        protected void extractContents(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
            if (this.isHoveredOrFocused()) {
                context.fill(this.getX() + 1, this.getY() + 1,
                        this.getX() + this.getWidth() - 1, this.getY() + this.getHeight() - 1, BUTTON_HOVER_TINT);
            }
            int color = this.active ? BUTTON_TEXT_COLOR : BUTTON_TEXT_DISABLED_COLOR;
            // Vertical centring assumes an 8-pixel glyph height: (17 - 8) / 2 = 4 pixels below the
            // top.
            context.centeredText(NPCScreen.this.font, this.getMessage(),
                    this.getX() + this.getWidth() / 2,
                    this.getY() + (this.getHeight() - 8) / 2,
                    color);
        }

        @Override
        public void updateWidgetNarration(NarrationElementOutput output) {
            // Narrates only the label.
            output.add(NarratedElementType.TITLE, this.getMessage());
        }
    }
}
