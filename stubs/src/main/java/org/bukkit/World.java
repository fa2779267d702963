// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> clazz);

    Block getHighestBlockAt(Location location);

    List<Entity> getEntities();

    List<Player> getPlayers();

    Environment getEnvironment();

    long getTime();

    void setTime(long time);

    Difficulty getDifficulty();

    void setDifficulty(Difficulty difficulty);

    boolean createExplosion(Location location, float power);

    void playSound(Location location, Sound sound, float volume, float pitch);

    <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, T data);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    /**
     * Bukkit's Environment also has CUSTOM, which this stub lacks.
     */
    enum Environment {
        NORMAL, NETHER, THE_END
    }
}
