// Stand-in for Minecraft's SoundEvent: a sound known by its id (sounds are never played).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvent {
    private final Identifier location;

    private SoundEvent(Identifier location) { this.location = location; }

    public static SoundEvent createVariableRangeEvent(Identifier location) { return new SoundEvent(location); }
    public Identifier location() { return location; }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
