// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container at a position; saves item ids and counts.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Holds 27 slots and saves each non-empty slot as an item id and a count under numbered keys.
 * Minecraft instead writes an Items list holding full stack data.
 */
public class ChestBlockEntity extends BlockEntity implements Container {
    public static final int SIZE = 27;
    private final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }

    @Override public int getContainerSize() { return SIZE; }
    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }

    @Override protected void saveAdditional(ValueOutput output) {
        for (int i = 0; i < SIZE; i++) {
            ItemStack s = items.get(i);
            if (s.isEmpty()) continue;
            output.store("item_" + i, Codec.STRING, BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
            output.putInt("count_" + i, s.getCount());
        }
    }

    @Override protected void loadAdditional(ValueInput input) {
        for (int i = 0; i < SIZE; i++) {
            final int slot = i;
            items.set(i, ItemStack.EMPTY);
            input.read("item_" + i, Codec.STRING).ifPresent(id -> {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
                if (item != null) items.set(slot, new ItemStack(item, input.getIntOr("count_" + slot, 1)));
            });
        }
    }
}
