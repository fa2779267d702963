// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit;

public enum Particle {
    ITEM_CRACK, DUST_COLOR_TRANSITION;

    public static record DustTransition(Color fromColor, Color toColor, float size) {
    }
}
