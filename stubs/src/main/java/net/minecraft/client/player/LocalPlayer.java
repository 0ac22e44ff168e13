// Stand-in for Minecraft's LocalPlayer: the local client's player in the client level (shares the server player's inventory).
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private boolean closing;

    public LocalPlayer(ClientLevel level, UUID uuid, String name) { super(level, uuid, name); }

    public ClientLevel clientLevel() { return (ClientLevel) level(); }

    /** True while a container menu or container screen is open. */
    @Override public boolean hasContainerOpen() {
        return containerMenu != null || Minecraft.getInstance().screen instanceof AbstractContainerScreen<?>;
    }

    /** Closes the screen and the menu here and on the server (the integrated server's player with this UUID). */
    @Override public void closeContainer() {
        if (closing) return;
        closing = true;
        try {
            // The game sends a close packet here instead of calling the server player directly.
            super.closeContainer();
            MinecraftServer server = MinecraftServer.getRunning();
            ServerPlayer sp = server == null ? null : server.getPlayerList().getPlayer(getUUID());
            if (sp != null) sp.closeContainer();
            Minecraft.getInstance().setScreen(null);
        } finally {
            closing = false;
        }
    }
}
