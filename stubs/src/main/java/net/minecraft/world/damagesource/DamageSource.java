// Stand-in for Minecraft's DamageSource: what caused damage (a kind name, the direct and the causing entity).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity directEntity, causingEntity;

    public DamageSource(String type, Entity directEntity, Entity causingEntity) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity;
    }
    public String type() { return type; }
    public Entity getDirectEntity() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    @Override public String toString() { return "DamageSource[" + type + "]"; }
}
