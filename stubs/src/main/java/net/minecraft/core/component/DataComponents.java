// Stand-in for Minecraft's DataComponents: the component keys the mod stores on stacks.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<ItemContainerContents> CONTAINER = new DataComponentType<>("container");
}
