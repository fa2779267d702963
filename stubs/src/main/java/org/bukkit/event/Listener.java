// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.event;

public interface Listener {
}
