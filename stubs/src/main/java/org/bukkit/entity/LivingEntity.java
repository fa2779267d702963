// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public interface LivingEntity extends Entity {
    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    void setHealth(double health);

    void damage(double amount, Entity source);

    EntityEquipment getEquipment();

    void setInvisible(boolean invisible);

    <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity);
}
