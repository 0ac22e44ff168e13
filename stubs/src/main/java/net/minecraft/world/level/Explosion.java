// Stand-in for Minecraft's Explosion: the level, centre and radius of one explosion.
package net.minecraft.world.level;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

public interface Explosion {
    Level level();
    Vec3 center();
    float radius();
    Entity getDirectSourceEntity();

    /** An "explosion" damage source from the entity (a projectile's owner is the causing entity). */
    static DamageSource getDefaultDamageSource(Level level, Entity source) {
        // Minecraft also takes a primed TNT's owner.
        Entity causing = source instanceof Projectile p && p.getOwner() != null ? p.getOwner() : source;
        return new DamageSource("explosion", source, causing);
    }
}
