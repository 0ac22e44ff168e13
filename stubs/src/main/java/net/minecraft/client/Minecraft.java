// Stand-in for Minecraft's Minecraft client: the one local client (player, level, screen, window, camera), ticked and asked for frames by the host.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final Window window = new Window();
    /** Set by the host when the player joins. */
    public LocalPlayer player;
    /** Set by the host when the player joins. */
    public ClientLevel level;
    /** The open screen, or null. */
    public Screen screen;

    private Minecraft(Path gameDirectory) { this.gameDirectory = gameDirectory; }

    /** Host driver: creates (or replaces) the client for a game folder. */
    public static Minecraft init(Path gameDir) {
        instance = new Minecraft(gameDir);
        return instance;
    }

    /** The client; one on the working directory is made on first use if the host has not made one. */
    public static Minecraft getInstance() {
        // Made on demand here; the game's getInstance only returns the client built at startup.
        if (instance == null) instance = new Minecraft(Path.of("."));
        return instance;
    }

    public Window getWindow() { return window; }

    public MinecraftServer getSingleplayerServer() { return MinecraftServer.getRunning(); }

    /** Replaces the open screen: the old one is told it was removed, the new one is sized to the window and initialised. */
    public void setScreen(Screen next) {
        Screen old = screen;
        // A null screen stays null here, while the game puts up the title screen when no level is
        // loaded.
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One client tick: the open screen, the client level's block entities, then the CLIENT_LEVEL_POST listeners. */
    public void tick() {
        if (screen != null) screen.tick();
        if (level != null) {
            level.tick();
            ClientTickEvent.CLIENT_LEVEL_POST.invoker().tick(level);
        }
    }

    /** The tooltip of a stack: its hover name, then whatever the ClientTooltipEvent.ITEM listeners add. */
    public List<Component> getTooltipLines(ItemStack stack, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only the hover name here; the game's tooltip also lists parts such as enchantments and,
        // for advanced flags, the item id.
        lines.add(stack.getHoverName());
        ClientTooltipEvent.ITEM.invoker().append(stack, lines, Item.TooltipContext.EMPTY, flag);
        return lines;
    }

    /**
     * Host driver: collects one frame. The level pose stack is camera-relative (identity at the camera);
     * COLLECT_SUBMITS listeners run first, then each block entity of the client level that has a registered
     * renderer is extracted and, if shouldRender says so, submitted under a pose translated to (block - camera).
     * Returns the recorder.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SubmitNodeCollector renderFrame() {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        PoseStack poseStack = new PoseStack();
        Vec3 cam = gameRenderer.mainCamera().position();
        collector.camera = cam;
        LevelRenderContext ctx = new LevelRenderContext() {
            @Override public PoseStack poseStack() { return poseStack; }
            @Override public SubmitNodeCollector submitNodeCollector() { return collector; }
        };
        LevelRenderEvents.COLLECT_SUBMITS.invoker().collectSubmits(ctx);
        if (level == null) return collector;
        CameraRenderState camera = new CameraRenderState();
        camera.pos = cam;
        for (BlockEntity be : List.copyOf(level.getBlockEntities())) {
            BlockEntityRenderer renderer = BlockEntityRendererRegistry.getRenderer(be.getType());
            if (renderer == null) continue;
            BlockEntityRenderState state = renderer.createRenderState();
            renderer.extractRenderState(be, state, 1.0f, cam, null);
            if (!renderer.shouldRender(be, cam)) continue;
            BlockPos p = be.getBlockPos();
            poseStack.pushPose();
            poseStack.translate(p.getX() - cam.x, p.getY() - cam.y, p.getZ() - cam.z);
            renderer.submit(state, poseStack, collector, camera);
            poseStack.popPose();
        }
        return collector;
    }

    /** Host driver: records the open screen's drawing with the mouse at (mouseX, mouseY); null when no screen is open. */
    public GuiGraphicsExtractor renderScreen(int mouseX, int mouseY) {
        if (screen == null) return null;
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractContents(graphics, mouseX, mouseY, 1.0f);
        return graphics;
    }
}
