// Stand-in for Architectury's Platform: the game folder, its config folder and the physical side, set by the host.
package dev.architectury.platform;

import dev.architectury.utils.Env;
import java.nio.file.Path;
import net.fabricmc.api.EnvType;

public final class Platform {
    private static Path gameFolder = Path.of("").toAbsolutePath();
    /**
     * The side stays SERVER until the host sets it; Architectury asks the mod loader instead.
     */
    private static EnvType env = EnvType.SERVER;

    private Platform() {
    }

    public static Path getGameFolder() {
        return gameFolder;
    }

    public static Path getConfigFolder() {
        return gameFolder.resolve("config");
    }

    public static EnvType getEnv() {
        return env;
    }

    public static Env getEnvironment() {
        return Env.fromPlatform(env);
    }

    // Host side: the launcher sets these before it runs the entry points.
    public static void setEnv(EnvType type) {
        env = type;
    }

    public static void setGameFolder(Path folder) {
        gameFolder = folder.toAbsolutePath();
    }
}
