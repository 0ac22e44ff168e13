package com.privatra.hole_filler_mod;

import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/**
 * A test's run of the mod: the stand-in launcher starts it through its Fabric entry points on a
 * fresh world folder with one joined player, and these helpers build terrain, hold keys, throw
 * and tick.
 */
public class ModRun
{
    public final Launcher launcher;

    private ModRun(Launcher launcher)
    {
        this.launcher = launcher;
    }

    public static ModRun Start()
    {
        try
        {
            // A fresh temporary folder on each Start gives every test class its own new world.
            return new ModRun(Launcher.start(Files.createTempDirectory("hfm-run")));
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public ServerLevel Level() { return launcher.server().overworld(); }
    public ServerPlayer Player() { return launcher.player(); }
    public Minecraft Client() { return launcher.client(); }
    public Path RunDir() { return launcher.runDir(); }

    public ModRun Tick(int ticks)
    {
        launcher.tick(ticks);
        return this;
    }

    /** Ticks until the condition holds; fails after maxTicks. */
    public void TickUntil(BooleanSupplier condition, int maxTicks)
    {
        // The condition is checked before each tick, so a condition that already holds costs no
        // tick. The check after the loop lets a condition met on the last tick pass.
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) launcher.tick(1);
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met after " + maxTicks + " ticks");
    }

    // ---- Terrain -------------------------------------------------------

    public void Fill(BlockPos a, BlockPos b, Block block)
    {
        // The corners may come in either order, and both are included.
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
                    Level().setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    /** Stone from y 54 to 63 over x and z -8..8, with the player standing on it at the centre. */
    public void Ground()
    {
        Fill(new BlockPos(-8, 54, -8), new BlockPos(8, 63, 8), Blocks.STONE);
        Player().setPos(0.5, 64, 0.5);
    }

    /** Digs a box of air, corners included. */
    public void Dig(BlockPos a, BlockPos b)
    {
        Fill(a, b, Blocks.AIR);
    }

    public int Count(BlockPos a, BlockPos b, Block block)
    {
        int n = 0;
        for (int x = Math.min(a.getX(), b.getX()); x <= Math.max(a.getX(), b.getX()); x++)
            for (int y = Math.min(a.getY(), b.getY()); y <= Math.max(a.getY(), b.getY()); y++)
                for (int z = Math.min(a.getZ(), b.getZ()); z <= Math.max(a.getZ(), b.getZ()); z++)
                    if (Level().getBlockState(new BlockPos(x, y, z)).getBlock() == block) n++;
        return n;
    }

    // ---- Player --------------------------------------------------------

    public void Give(Item item, int count)
    {
        Player().getInventory().add(new ItemStack(item, count));
    }

    public ItemStack Hold(Item item)
    {
        ItemStack stack = new ItemStack(item);
        // This replaces whatever the selected slot held with a fresh stack of one.
        Player().getInventory().setItem(Player().getInventory().getSelectedSlot(), stack);
        return stack;
    }

    public void LookAt(Vec3 target)
    {
        Vec3 eye = Player().getEyePosition(1f);
        double dx = target.x - eye.x, dy = target.y - eye.y, dz = target.z - eye.z;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // In Minecraft yaw, 0 faces +z and 90 faces -x, hence atan2(-dx, dz).
        float yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
        // Positive pitch looks down, so a target straight below gives asin(1) = 90. The target
        // must differ from the eye point, since a length of zero gives NaN angles.
        float xRot = (float) Math.toDegrees(Math.asin(-dy / length));
        Player().setRot(yRot, xRot);
    }

    /** Looks at the top face of the block at pos and uses the held item in the air. */
    public void Throw(BlockPos at)
    {
        // This is the centre of the top face: +0.5 on x and z, +1.0 on y.
        LookAt(new Vec3(at.getX() + 0.5, at.getY() + 1.0, at.getZ() + 0.5));
        Player().useItem(InteractionHand.MAIN_HAND);
    }

    /** Presses a key on the client and ticks once, so the modifier mask reaches the server. */
    public void Press(int key)
    {
        Client().getWindow().press(key);
        Tick(1);
    }

    public void Release(int key)
    {
        Client().getWindow().release(key);
        // It ticks once so that the cleared modifier reaches the server.
        Tick(1);
    }

    public static final int CTRL = InputConstants.KEY_LCONTROL;
    public static final int SHIFT = InputConstants.KEY_LSHIFT;
    public static final int ALT = InputConstants.KEY_LALT;

    public List<String> Messages()
    {
        return Player().overlayMessages.stream().map(Component::getString).toList();
    }

    public String LastMessage()
    {
        List<String> messages = Messages();
        // Returns null when no message has been shown since the list was last cleared.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
