// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent SNOWBALL_THROW = of("entity.snowball.throw");
    public static final SoundEvent DECORATED_POT_INSERT = of("block.decorated_pot.insert");
    public static final SoundEvent DECORATED_POT_INSERT_FAIL = of("block.decorated_pot.insert_fail");

    private static SoundEvent of(String name) { return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(name)); }
}
