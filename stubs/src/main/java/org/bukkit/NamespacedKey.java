// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
    /** Like the real API, a key may hold only a-z, 0-9, '/', '.', '_' and '-'. */
    public NamespacedKey {
        if (!key.matches("[a-z0-9/._-]+")) throw new IllegalArgumentException("Invalid key: " + key);
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(), key);
    }

    /** "a:b", or "b" meaning minecraft:b. */
    public static NamespacedKey fromString(String string) {
        String[] parts = string.split(":", 2);
        return parts.length == 1 ? new NamespacedKey("minecraft", parts[0]) : new NamespacedKey(parts[0], parts[1]);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
