// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.potion;

public final class PotionEffectType {
    /**
     * Only these five types exist here, while Bukkit defines many more.
     */
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("INCREASE_DAMAGE");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING");
    public static final PotionEffectType WATER_BREATHING = new PotionEffectType("WATER_BREATHING");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
