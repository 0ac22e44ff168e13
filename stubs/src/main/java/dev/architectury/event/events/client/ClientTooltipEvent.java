// Stand-in for Architectury's ClientTooltipEvent: ITEM, fired while an item's tooltip lines are built.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public interface ClientTooltipEvent {
    Event<Item> ITEM = new Event<>(ls -> (stack, lines, context, flag) -> ls.forEach(l -> l.append(stack, lines, context, flag)));

    @FunctionalInterface
    interface Item {
        void append(ItemStack stack, List<Component> lines, net.minecraft.world.item.Item.TooltipContext context, TooltipFlag flag);
    }
}
