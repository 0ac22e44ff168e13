/*
 * Holds a single shared identifier constant built from the path "selected".
 */
package com.privatra.hole_filler_mod.client;

import com.privatra.hole_filler_mod.H;

import net.minecraft.resources.Identifier;

public class ConditionalModelProperties {
    public static final Identifier SELECTED = H.ResLoc("selected");
}
