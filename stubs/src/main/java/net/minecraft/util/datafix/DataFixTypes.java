// Stand-in for Minecraft's DataFixTypes: labels the kind of saved data (no upgrading is done).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    OPTIONS,
    SAVED_DATA
}
