/*
 * Static helpers the rest of the mod calls: they build ids and registry keys in the mod's
 * namespace, look blocks up by id or display name, and convert positions, position lists and
 * curing maps to and from NBT compound tags. They also read and write an item stack's custom data,
 * list the six neighbour directions, count a block's drops and format numbers. The methods share
 * no state, and each call works only on its arguments and the game registries. Several build on
 * each other: the tag converters use ToArray and Convert, UpdateTag goes through GetTag and
 * SetTag, and TryGetBlockByString tries GetBlockFromRegistryName before scanning display names.
 */
package com.privatra.hole_filler_mod;

import com.privatra.hole_filler_mod.data_types.CuringState;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Static helpers shared by the whole mod: ids and registry lookups, tag conversions, item custom
 * data, directions and small number formatting.
 */
public class H
{
    public static Identifier ResLoc(String path)
    {
        // Every id the mod builds lives in the mod's own namespace, so ResLoc("filler") gives
        // hole_filler_mod:filler.
        return Identifier.fromNamespaceAndPath(HFM.MOD_ID, path);
    }

    public static ResourceKey<Block> BlockKey(String id)
    {
        return ResourceKey.create(Registries.BLOCK, ResLoc(id));
    }

    public static ResourceKey<Item> ItemKey(String id)
    {
        return ResourceKey.create(Registries.ITEM, ResLoc(id));
    }

    /**
     * The physical side; it is asked during init, before any level exists.
     */
    public static boolean IsClient()
    {
        return Env.fromPlatform(Platform.getEnv()) == Env.CLIENT;
    }

    public static boolean IsCreative(Player player)
    {
        // Creative is judged by the instabuild ability, which the game sets for players in
        // creative mode.
        return player.getAbilities().instabuild;
    }

    // ---- Blocks by name ----------------------------------------------

    public static String GetRegistryName(Block block)
    {
        // Gives the full namespaced id as text, such as minecraft:stone, the form
        // GetBlockFromRegistryName parses back.
        return BuiltInRegistries.BLOCK.getKey(block).toString();
    }

    /**
     * Null for an empty name and for ids that name no block.
     */
    public static Block GetBlockFromRegistryName(String name)
    {
        if (name == null || name.isEmpty()) return null;
        try
        {
            // Identifier.parse throws on text that is not a valid id, such as one with upper-case
            // letters or spaces, and the catch turns that into null.
            return BuiltInRegistries.BLOCK.getValue(Identifier.parse(name));
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public static Block GetBlockByResourceLocation(Identifier id)
    {
        return BuiltInRegistries.BLOCK.getValue(id);
    }

    /**
     * Takes an id ("stone", "minecraft:stone") or a display name ("Stone"); never throws, since
     * the screens call it on every keystroke.
     */
    public static Block TryGetBlockByString(String name)
    {
        if (name == null) return null;
        String trimmed = name.trim();
        if (trimmed.isEmpty()) return null;
        // The id form is tried first, with spaces turned into underscores and the text
        // lower-cased: "Oak Planks" becomes oak_planks and is read as minecraft:oak_planks.
        Block byId = GetBlockFromRegistryName(trimmed.toLowerCase(Locale.ROOT).replace(' ', '_'));
        if (byId != null) return byId;
        // Otherwise every registered block's display name is compared, ignoring case, and the
        // first match wins; this walks the whole registry.
        for (Block block : BuiltInRegistries.BLOCK)
        {
            if (block.getName().getString().equalsIgnoreCase(trimmed)) return block;
        }
        return null;
    }

    // ---- Tags ----------------------------------------------------------

    public static CompoundTag ToTag(Vec3i vec)
    {
        CompoundTag tag = new CompoundTag();
        // The three coordinates are stored as one int array under "pos", which FromTag reads back.
        tag.putIntArray("pos", ToArray(vec));
        return tag;
    }

    public static Vec3i FromTag(CompoundTag tag)
    {
        // A missing "pos" array gives (0, 0, 0).
        return Convert(tag.getIntArray("pos").orElse(new int[3]));
    }

    public static CompoundTag ToTag(List<Vec3i> list)
    {
        // Flattens the list as x, y, z triples: [(1,2,3), (4,5,6)] becomes {1,2,3,4,5,6} under
        // "list".
        int[] flat = new int[list.size() * 3];
        for (int i = 0; i < list.size(); i++)
        {
            System.arraycopy(ToArray(list.get(i)), 0, flat, i * 3, 3);
        }
        CompoundTag tag = new CompoundTag();
        tag.putIntArray("list", flat);
        return tag;
    }

    /**
     * A mutable list, empty when the key is missing.
     */
    public static List<Vec3i> FromTag(CompoundTag parent, String key)
    {
        // A missing compound and a missing "list" array both give an empty array, and so an empty
        // list.
        int[] flat = parent.getCompound(key).flatMap(t -> t.getIntArray("list")).orElse(new int[0]);
        List<Vec3i> list = new ArrayList<>();
        // Only whole triples are read: a length of 7 gives two vectors and drops the last int.
        for (int i = 0; i + 2 < flat.length; i += 3)
        {
            list.add(new Vec3i(flat[i], flat[i + 1], flat[i + 2]));
        }
        return list;
    }

    public static CompoundTag ToTag(Map<Vec3i, CuringState> map)
    {
        CompoundTag tag = new CompoundTag();
        int i = 0;
        // Only the values are written, under keys "0", "1", ... in the map's iteration order;
        // CuringMapFromTag rebuilds the keys from each state's pos.
        for (CuringState state : map.values())
        {
            tag.put(Integer.toString(i++), state.Write());
        }
        // The size tells the reader how many numbered entries to look for.
        tag.putInt("size", i);
        return tag;
    }

    public static HashMap<Vec3i, CuringState> CuringMapFromTag(CompoundTag parent, String key)
    {
        HashMap<Vec3i, CuringState> map = new HashMap<>();
        Optional<CompoundTag> tag = parent.getCompound(key);
        // A missing compound gives an empty map, not null.
        if (tag.isEmpty()) return map;
        int size = tag.get().getInt("size").orElse(0);
        for (int i = 0; i < size; i++)
        {
            // An absent numbered entry is skipped, and two states with the same pos keep only the
            // later one.
            tag.get().getCompound(Integer.toString(i)).ifPresent(t -> {
                CuringState state = new CuringState(t);
                map.put(state.pos, state);
            });
        }
        return map;
    }

    public static int[] ToArray(Vec3i vec)
    {
        return new int[]{vec.getX(), vec.getY(), vec.getZ()};
    }

    public static Vec3i Convert(int[] arr)
    {
        // The array must hold at least three ints; extra entries are ignored.
        return new Vec3i(arr[0], arr[1], arr[2]);
    }

    public static void BlockPosToTag(CompoundTag tag, BlockPos pos, String key)
    {
        tag.putIntArray(key, ToArray(pos));
    }

    public static Optional<BlockPos> TagToBlockPos(CompoundTag tag, String key)
    {
        // Only an array of exactly three ints gives a position; any other length or a missing key
        // gives an empty Optional.
        return tag.getIntArray(key).filter(a -> a.length == 3).map(a -> new BlockPos(Convert(a)));
    }

    // ---- Item custom data ----------------------------------------------

    /**
     * A copy of the stack's custom data; an empty tag when it has none.
     */
    public static CompoundTag GetTag(ItemStack stack)
    {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }

    public static void SetTag(ItemStack stack, CompoundTag tag)
    {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static void UpdateTag(ItemStack stack, String key, int value)
    {
        // The tag is read, changed and stored back whole, because GetTag returns a copy; the other
        // keys in it are kept.
        CompoundTag tag = GetTag(stack);
        tag.putInt(key, value);
        SetTag(stack, tag);
    }

    // ---- Positions -----------------------------------------------------

    /**
     * A new mutable list on every call, as callers remove entries from it.
     */
    public static List<Vec3i> Directions()
    {
        List<Vec3i> list = new ArrayList<>();
        // One unit vector per Direction value, in the enum's order, six in all.
        for (Direction direction : Direction.values())
        {
            list.add(direction.getUnitVec3i());
        }
        return list;
    }

    public static List<BlockPos> GetNeighbourPositions(BlockPos pos)
    {
        List<BlockPos> list = new ArrayList<>();
        // The six face-adjacent positions, in the same Direction order that Directions() uses.
        for (Direction direction : Direction.values())
        {
            list.add(pos.relative(direction));
        }
        return list;
    }

    public static double Magnitude(Vec3i vec)
    {
        // Each product is computed in double, so large coordinates can't overflow int before the
        // square root; (3, 4, 0) gives 5.0.
        return Math.sqrt((double) vec.getX() * vec.getX() + (double) vec.getY() * vec.getY() + (double) vec.getZ() * vec.getZ());
    }

    public static Vec3 VeciToVec(Vec3i vec)
    {
        // atLowerCornerOf keeps the integer coordinates as they are, without a 0.5 centre offset.
        return Vec3.atLowerCornerOf(vec);
    }

    public static Vec3 PosToVec(BlockPos pos)
    {
        return Vec3.atLowerCornerOf(pos);
    }

    /**
     * The block's drops counted per item, none when skipDrops. The block stays in place.
     */
    public static Map<Item, Integer> GetDrops(Level level, BlockPos pos, boolean fromExplosion, boolean skipDrops)
    {
        Map<Item, Integer> drops = new HashMap<>();
        // With skipDrops the map comes back empty before the block state is even read.
        if (skipDrops) return drops;
        BlockState state = level.getBlockState(pos);
        for (ItemStack stack : state.getBlock().getDrops(state))
        {
            // Stacks of the same item are summed, so two stacks of 1 cobblestone give cobblestone
            // → 2; empty stacks are left out.
            if (!stack.isEmpty()) drops.merge(stack.getItem(), stack.getCount(), Integer::sum);
        }
        return drops;
    }

    // ---- Numbers and text ----------------------------------------------

    /**
     * Maps v linearly from [inMin, inMax] onto [outMin, outMax], rounded; outMin may exceed outMax.
     */
    public static int Map(int v, int inMin, int inMax, int outMin, int outMax, boolean clamp)
    {
        // Computed in float: Map(5, 0, 10, 100, 0, false) gives 100 + 5 * -100 / 10 = 50. inMin
        // must differ from inMax.
        float mapped = outMin + (float) (v - inMin) * (outMax - outMin) / (inMax - inMin);
        int rounded = Math.round(mapped);
        // Clamping uses the smaller and the larger of outMin and outMax, so reversed ranges clamp
        // too: Map(15, 0, 10, 100, 0, true) computes -50 and returns 0.
        if (clamp) return Math.clamp(rounded, Math.min(outMin, outMax), Math.max(outMin, outMax));
        return rounded;
    }

    public static String GetNukeMessage()
    {
        return "Nuke Launched";
    }

    public static String TwoDP(double value)
    {
        // Locale.ROOT keeps a dot as the decimal mark on every machine: 2.0 gives "2.00" and
        // 3.14159 gives "3.14".
        return String.format(Locale.ROOT, "%.2f", value);
    }
}
