// Stand-in for Minecraft's FeatureFlags: the default feature flag set.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlags {
    private FeatureFlags() {}

    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(Set.of("vanilla"));
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
}
