// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    String getName();
}
