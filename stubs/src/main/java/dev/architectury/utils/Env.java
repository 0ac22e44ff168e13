// Stand-in for Architectury's Env: the side (client or server), convertible from Fabric's EnvType.
package dev.architectury.utils;

import net.fabricmc.api.EnvType;

public enum Env {
    CLIENT,
    SERVER;

    public static Env fromPlatform(EnvType type) {
        return type == EnvType.CLIENT ? CLIENT : SERVER;
    }

    public EnvType toPlatform() {
        return this == CLIENT ? EnvType.CLIENT : EnvType.SERVER;
    }
}
