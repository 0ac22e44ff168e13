// Stand-in for Minecraft's RangeSelectItemModelProperties: the id -> codec table of range item-model properties.
package net.minecraft.client.renderer.item.properties.numeric;

import com.mojang.serialization.MapCodec;

import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class RangeSelectItemModelProperties {
    private RangeSelectItemModelProperties() {}

    public static final ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER =
            new ExtraCodecs.LateBoundIdMapper<>();
}
