/*
 * Carries the settings of a single filler throw: the player, whether they build in creative, the
 * filler type, an optional target block and hit result, and an optional extra container position.
 * GetContainers collects the inventories to draw from, and IsValid checks the minimum needed to
 * proceed. Only the type and target block are persisted, through either Save and Load or the
 * codec, which use the same keys.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.H;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;

public class ThrowOptions {
    public Player Thrower = null;
    public boolean IsCreative = false;
    public Block TargetBlock = null;
    public FillerType Type;
    public Vec3i secondContainerPosition;
    public BlockHitResult HitResult;

    /**
     * The creative flag is read from the thrower's abilities at construction and not updated
     * afterwards; with a null thrower it stays false.
     */
    public ThrowOptions(Player thrower, FillerType type, BlockHitResult hitResult) {
        this.Thrower = thrower;
        if (thrower != null) {
            IsCreative = thrower.getAbilities().instabuild;
        }
        this.Type = type;
        this.HitResult = hitResult;
    }

    public ThrowOptions(Player thrower, FillerType type, BlockHitResult hitResult, Block targetBlock) {
        this.Thrower = thrower;
        if (thrower != null) {
            IsCreative = thrower.getAbilities().instabuild;
        }
        this.Type = type;
        this.TargetBlock = targetBlock;
        this.HitResult = hitResult;
    }

    /**
     * Leaves thrower, target block and hit result null; Load and the codec build options this way.
     */
    public ThrowOptions(FillerType type) {
        this.Type = type;
    }

    public void SetSecondContainer(Vec3i pos) {
        secondContainerPosition = pos;
    }

    /**
     * The second container comes first, ahead of the thrower's inventory, and is added only if the
     * block entity at that position is a Container; with neither present the list is empty.
     */
    public List<Container>GetContainers(Level level) {
        List<Container> containers = new ArrayList<>();
        if (secondContainerPosition != null) {
            BlockPos containerPos = new BlockPos(secondContainerPosition);
            BlockEntity entity = level.getBlockEntity(containerPos);
            if (entity instanceof Container) {
                containers.add((Container) entity);
            }
        }
        if (Thrower != null) {
            containers.add(Thrower.getInventory());
        }
        return containers;
    }

    /**
     * Needs a type and either a thrower or the creative flag; since the constructors set
     * IsCreative only from a thrower, the second case requires assigning the field directly.
     */
    public boolean IsValid() {
        return (Thrower != null || IsCreative) && Type != null;
    }

    public Tag Save()
    {
        CompoundTag tag = new CompoundTag();
        if (TargetBlock != null)
        {
            tag.putString("block", H.GetRegistryName(TargetBlock));
        }
        // Stored by ordinal, so reordering the FillerType constants changes what saved values
        // mean.
        tag.putInt("type", Type.ordinal());
        return tag;
    }

    public static ThrowOptions Load(Tag tag)
    {
        CompoundTag compoundTag = (CompoundTag) tag;
        // A missing type reads as 0, and any index below 0 or at or past the number of constants
        // is also reset to 0, giving the first constant.
        int typeIndex = compoundTag.getInt("type").orElse(0);
        FillerType[] values = FillerType.values();
        if (typeIndex < 0 || typeIndex >= values.length) {
            typeIndex = 0;
        }
        ThrowOptions options = new ThrowOptions(values[typeIndex]);
        if (compoundTag.contains("block"))
        {
            // The block name is resolved through H.TryGetBlockByString; thrower, hit result and
            // second container are not restored.
            compoundTag.getString("block").ifPresent(s -> options.TargetBlock = H.TryGetBlockByString(s));
        }
        return options;
    }

    public static final Codec<ThrowOptions> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.INT.fieldOf("type").forGetter(o -> o.Type.ordinal()),
            Codec.STRING.optionalFieldOf("block").forGetter(o -> Optional.ofNullable(o.TargetBlock == null ? null : H.GetRegistryName(o.TargetBlock)))
    ).apply(instance, (typeOrd, optBlock) -> {
        FillerType[] values = FillerType.values();
        // Same bounds rule as Load: an out-of-range ordinal such as -1 decodes as the first
        // constant.
        int safeType = (typeOrd >= 0 && typeOrd < values.length) ? typeOrd : 0;
        ThrowOptions opts = new ThrowOptions(values[safeType]);
        optBlock.ifPresent(s -> opts.TargetBlock = H.TryGetBlockByString(s));
        return opts;
    }));
}
