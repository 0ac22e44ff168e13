/*
 * An item whose tooltip shows its energy value. The value is found by taking its entry from the
 * maker table's chargeables at chargeableIndex and asking the table for that entry's energy.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.data_types.IShowTooltip;
import com.privatra.hole_filler_mod.util.MakerTable;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ItemCatalyst extends Item implements IShowTooltip {
    /**
     * Starts at -1 until the constructor sets it; an index outside the chargeables list makes the
     * tooltip's get call throw.
     */
    public int chargeableIndex = -1;

    public ItemCatalyst(Properties properties, int _chargeableIndex) {
        super(properties);
        chargeableIndex = _chargeableIndex;
    }
    
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        // The value is looked up through chargeableIndex, which points at this catalyst's own
        // entry among the chargeables.
        var item = MakerTable.GetChargeables().get(chargeableIndex);
        int val = MakerTable.GetEnergy(item);
        // Section-sign codes are Minecraft text formatting: 7 is gray for the label and c is red
        // for the number.
        String color = "\u00a7c";
        tooltipComponents.add(Component.literal("\u00a77Value: " +color+val));
    }

}
