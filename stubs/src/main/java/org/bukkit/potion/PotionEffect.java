// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient, boolean particles) {
}
