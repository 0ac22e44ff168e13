/*
 * Filler modes; ActiveHole branches on Smart and Light when building expected blocks and places
 * Light blocks finished at once.
 */
package com.privatra.hole_filler_mod.data_types;

public enum FillerType {
    None,
    Basic,
    Choice,
    Smart,
    Water,
    Lava,
    Light,
    Dark,
    Slice
}
