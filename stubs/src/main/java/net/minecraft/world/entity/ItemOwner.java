// Stand-in for Minecraft's ItemOwner: something that holds an item being drawn (a living entity here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ItemOwner {
    Level level();
    Vec3 position();
    default LivingEntity asLivingEntity() { return this instanceof LivingEntity l ? l : null; }
}
