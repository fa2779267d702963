// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    /** The name in the plugin.yml of the plugin that the stand-in server is making. */
    private final String name = StandInServer.loadingName;

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    @Override
    public String getName() {
        return name;
    }

    public void onEnable() {
    }
}
