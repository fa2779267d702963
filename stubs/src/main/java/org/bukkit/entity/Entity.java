// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

/**
 * Bukkit's Entity has far more methods, getUniqueId among them; this stub declares only these.
 */
public interface Entity {
    Location getLocation();

    World getWorld();

    EntityType getType();

    boolean isDead();

    void remove();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    boolean addPassenger(Entity passenger);

    List<Entity> getPassengers();

    boolean isInsideVehicle();

    Entity getVehicle();

    List<Entity> getNearbyEntities(double x, double y, double z);

    void setCustomName(String name);

    void setSilent(boolean silent);

    void setFireTicks(int ticks);

    EntityDamageEvent getLastDamageCause();

    void setLastDamageCause(EntityDamageEvent event);
}
