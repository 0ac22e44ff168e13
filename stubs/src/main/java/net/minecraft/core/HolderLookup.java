// Stand-in for Minecraft's HolderLookup: only the Provider handle passed to block-entity save/update calls.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() { @Override public String toString() { return "HolderLookup.Provider.EMPTY"; } };
    }
}
