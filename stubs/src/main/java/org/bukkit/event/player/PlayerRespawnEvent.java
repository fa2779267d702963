// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerRespawnEvent extends Event {
    private final Player player;
    /**
     * Final here, whereas Bukkit's event lets listeners move the respawn point with
     * setRespawnLocation.
     */
    private final Location respawnLocation;
    private final boolean bedSpawn;

    public PlayerRespawnEvent(Player player, Location respawnLocation, boolean isBedSpawn) {
        this.player = player;
        this.respawnLocation = respawnLocation;
        this.bedSpawn = isBedSpawn;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }

    public boolean isBedSpawn() {
        return bedSpawn;
    }
}
