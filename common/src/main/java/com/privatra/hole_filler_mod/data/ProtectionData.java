/*
 * Holds a world's protected areas as a saved list, each area identified by the position stored on
 * it. The instance methods insert or replace entries and remove them. The static helpers fetch the
 * list from a level, find the entry at an exact position, and read or change its range, upgrade
 * count or active flag. Each change made here calls setDirty so the list is written on the next
 * save. On a level that is not a ServerLevel, get logs and returns null, and the static helpers
 * then fall back to false, 0 or no action.
 */
package com.privatra.hole_filler_mod.data;

import com.privatra.hole_filler_mod.HFM;
import com.privatra.hole_filler_mod.data_types.ProtectedAreaInfo;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class ProtectionData extends SavedData {

    public static final String DATA_NAME = "hole_filler_mod_protection_data";

    /**
     * Each position should appear only once, which AddProtectedArea keeps by replacing an entry on
     * a match instead of appending.
     */
    public List<ProtectedAreaInfo> protectedAreas = new ArrayList<>();
    public static final Codec<ProtectionData> CODEC = RecordCodecBuilder.create(instance -> {
        return instance.group(ProtectedAreaInfo.CODEC.listOf().fieldOf("ProtectedAreas").forGetter(ProtectionData::getProtectedAreas)).apply(instance, ProtectionData::new);
    });

    public List<ProtectedAreaInfo> getProtectedAreas()
    { return protectedAreas; }



    /**
     * The no-arg constructor gives an empty list when the level has no saved file for it yet.
     */
    public static final SavedDataType<ProtectionData> TYPE = new SavedDataType<>(
        Identifier.withDefaultNamespace(DATA_NAME),
        ProtectionData::new,   
        CODEC,
        DataFixTypes.LEVEL);

    public ProtectionData(){
        this.protectedAreas = new ArrayList<>();
     }

     /**
      * Copies the decoded list into a new ArrayList, so later add and remove calls work on a list
      * this instance owns.
      */
     public ProtectionData(List<ProtectedAreaInfo> list){
        this.protectedAreas = new ArrayList<>(list);
     }

    
    public static ProtectionData get(Level world){
        if(world instanceof ServerLevel)
        {
            ServerLevel serverWorld = (ServerLevel) world;
            return serverWorld.getDataStorage().computeIfAbsent(TYPE);
        }
        HFM.Log("ProtectionData:get: world is not a ServerLevel");
        return null;
    }

    /**
     * Matches by pos only. A new area at a stored position replaces the old entry in its slot, so
     * list order is kept; otherwise the area is appended at the end.
     */
    public void AddProtectedArea(ProtectedAreaInfo newArea) {
        // Update
        boolean updated = false;
        for (int i = 0; i < protectedAreas.size(); i++) {
            ProtectedAreaInfo existingArea = protectedAreas.get(i);
            if (existingArea.pos.equals(newArea.pos)) {
                // Replace the existing area with the new one
                protectedAreas.set(i, newArea);
                updated = true;
                break;
            }
        }
    
        // Or Add if it doesn't exist
        if (!updated) {
            protectedAreas.add(newArea);
        }
    
        // Mark the data as dirty so it saves
        setDirty();
    }

    /**
     * Removes every entry at pos, and marks the data dirty even when nothing matched.
     */
    public void RemoveProtectedArea(Vec3i pos)
    {
        protectedAreas.removeIf(area -> area.pos.equals(pos));
        setDirty();
    }

    /**
     * Returns true as soon as any area's InArea accepts the position, checking areas in list
     * order.
     */
    public static boolean IsBlockProtected(Level level, Vec3i pos) {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return false;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.InArea(level, pos))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Changes only the first area at exactly pos. The data is marked dirty only when IncreaseArea
     * reports a change, and that same flag is returned, so false means either no area there or no
     * change.
     */
    public static boolean IncreaseRange(Level level, Vec3i pos) {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return false;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.pos.equals(pos))
            {
                boolean changed = area.IncreaseArea();
                if(changed)
                {
                    protectedAreaData.setDirty();
                }
                return changed;
            }
        }

        return false;
    }

    /**
     * Mirrors IncreaseRange but calls DecreaseArea; false again covers both no area at pos and no
     * change.
     */
    public static boolean DecreaseRange(Level level, Vec3i pos) {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return false;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.pos.equals(pos))
            {
                boolean changed = area.DecreaseArea();
                if(changed)
                {
                    protectedAreaData.setDirty();
                }
                return changed;
            }
        }

        return false;
    }


    /**
     * Returns halfExtents of the area at pos, and 0 when there is no server level or no area
     * there.
     */
    public static int GetRange(Level level, Vec3i pos) {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return 0;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.pos.equals(pos))
            {
               return area.halfExtents;
            }
        }
        return 0;
    }

    /**
     * Returns 0 both when no area matches and when the matching area reports 0 upgrades.
     */
    public static int GetUpgradeCount(Level level, Vec3i pos)
    {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return 0;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.pos.equals(pos))
            {
               return area.GetUpgradeCount();
            }
        }
        return 0;
    }

    /**
     * Does nothing when no area is stored at pos; otherwise sets the flag and marks the data dirty
     * even if the value was already the same.
     */
    public static void SetActive(Level level, Vec3i pos, boolean active)
    {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.pos.equals(pos))
            {
                area.active = active;
                protectedAreaData.setDirty();
                return;
            }
        }
    }

    /**
     * A position with no stored area reads as inactive.
     */
    public static boolean IsActive(Level level, BlockPos pos)
    {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return false;
        }

        for(ProtectedAreaInfo area : protectedAreaData.protectedAreas) 
        {
            if(area.pos.equals(pos))
            {
               return area.active;
            }
        }
        return false;
    }

    /**
     * Unlike RemoveProtectedArea, this fetches the store from the level first and tolerates null
     * values.
     */
    public static void RemoveArea(Level level, BlockPos pos)
    {
        ProtectionData protectedAreaData = get(level);
        if (protectedAreaData == null) {
            return;
        }

        // A null list is replaced by an empty one and saved, and nothing else happens on this
        // call.
        if (protectedAreaData.protectedAreas == null) {
            HFM.Log("ProtectionData:RemoveArea: protectedAreas is null");
            protectedAreaData.protectedAreas = new ArrayList<>();
            protectedAreaData.setDirty();
            return;
        }

        // Each entry is checked in this order: a null pos keeps every entry and logs once per
        // entry; a null entry or an entry with a null position is dropped; otherwise the entry is
        // removed when its position equals pos.
        protectedAreaData.protectedAreas.removeIf(area -> {
            if(pos == null)
            {
                HFM.Log("ProtectionData:RemoveArea: pos is null");
                return false;
            }
            else if(area == null)
            {
                return true;
            }
            else if(area.pos == null) {
                return true;
            }
            return area.pos.equals(pos);
        });
        // Marked dirty even when no entry was removed.
        protectedAreaData.setDirty();
    }


}
