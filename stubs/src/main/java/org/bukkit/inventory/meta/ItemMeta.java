// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.inventory.meta;

public interface ItemMeta {
    String getDisplayName();
}
