// Stand-in for Minecraft's NoteBlockInstrument: the instrument a block gives a note block (wood is BASS).
package net.minecraft.world.level.block.state.properties;

/**
 * Only Minecraft's first ten instruments; the rest are absent.
 */
public enum NoteBlockInstrument { HARP, BASEDRUM, SNARE, HAT, BASS, FLUTE, BELL, GUITAR, CHIME, XYLOPHONE }
