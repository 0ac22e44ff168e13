/*
 * Reuses ItemFillerChoice unchanged, with the same tooltip, chosen-block requirement and
 * shift-click block selection, under its own filler type.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.data_types.FillerType;

public class ItemFillerSlice extends ItemFillerChoice
{
    public ItemFillerSlice(Properties properties,FillerType _fillerType)
    {
        super(properties,_fillerType);
    }
}
