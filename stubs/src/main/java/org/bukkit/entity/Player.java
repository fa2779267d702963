// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender {
    Location getBedSpawnLocation();

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
}
