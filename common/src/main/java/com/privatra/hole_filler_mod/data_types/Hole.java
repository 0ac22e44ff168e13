/*
 * Describes a hole as a source position, a diameter and a list of positions, filled by flood fill
 * and sorted by distance from the source centre. The static checks decide which positions the
 * flood fill includes, and Save and Load store it in NBT without the level.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.util.FloodFill;
import com.privatra.hole_filler_mod.util.HoleUtil;
import com.privatra.hole_filler_mod.util.function.SortByDistance;

import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Hole {

    public Level level;
    BlockPos source;
    public List<Vec3i> positions;
    /**
     * The default is replaced by each constructor.
     */
    int diameter = 12;

    /**
     * The flood fill stops at maxVol and includes a position only if Check accepts it; sorting
     * puts positions nearest the source centre first.
     */
    public Hole(Level level, BlockPos source, int diam, int maxVol) {

        this.level = level;
        this.source = source;
        diameter = diam;
        var flood = new FloodFill.Builder().Start(source).Volume(maxVol)
                .Include((list, v) -> Check(level, list, v, diam))
                .Build();
        positions = flood.Go();
        // Nearest-first order is what ActiveHole.GetNext follows when placing blocks.
        positions.sort(new SortByDistance(Vec3.atCenterOf(source)));

    }

    public Hole(Level level, int diam, FloodFill floodFill) {

        this.level = level;
        source = new BlockPos(floodFill.start);
        diameter = diam;
        positions = floodFill.Go();
        positions.sort(new SortByDistance(Vec3.atCenterOf(source)));

    }

    /**
     * Leaves level null; used by Load, so the caller sets level later.
     */
    public Hole(BlockPos source, List<Vec3i> positions, int diam) {
        this.source = source;
        this.positions = positions;
        diameter = diam;
    }

    /**
     * Delegates to HoleUtil.IsValidHole, passing membership in the set gathered so far.
     */
    public static boolean Check(Level level, HashSet<Vec3i> set, Vec3i pos, int diam) {
        return HoleUtil.IsValidHole(level, pos, diam, set::contains);
    }

    /**
     * Same test as Check, plus the position must lie on the axis given by source and normal.
     */
    public static boolean CheckSlice(Level level, Vec3i source, HashSet<Vec3i> set, Vec3i pos, int diam, Vec3i normal) {
        return Check(level, set, pos, diam) && HoleUtil.BlockIsOnAxis(source, pos, normal);
    }

    /**
     * Writes diameter, source and positions; the level is not stored.
     */
    public Tag Save() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("diameter", diameter);
        tag.put("source", H.ToTag(source));
        tag.put("positions", H.ToTag(positions));
        return tag;
    }

    public static Hole Load(CompoundTag tag) {

        // Optional.get throws when diameter or source is missing.
        var diam = tag.getInt("diameter").get();
        var source = H.FromTag(tag.getCompound("source").get());

        List<Vec3i> positions = H.FromTag(tag, "positions");

        return new Hole(new BlockPos(source), positions, diam);
    }

}
