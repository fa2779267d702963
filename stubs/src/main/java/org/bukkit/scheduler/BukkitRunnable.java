// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        return runTaskTimer(plugin, delay, 0);
    }

    /** A period of 0 runs it once. */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        ((StandInServer) Bukkit.getServer()).schedule(this, delay, period);
        return new BukkitTask() {
        };
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
