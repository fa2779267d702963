// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerPortalEvent extends Event implements Cancellable {
    private final Player player;
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public PlayerPortalEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
