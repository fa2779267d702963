// Stand-in, not the real server: a plain host for the plugin, written from its calls (see README).
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/** A flat world; its entities are the server's whose location lies in it. */
public class StandInWorld implements World {
    public final String name;
    public final Map<String, String> gamerules = new HashMap<>();
    final Map<StandInBlock, Material> blocks = new HashMap<>();
    private final Environment environment;
    private final StandInServer server;
    private long time;
    private Difficulty difficulty = Difficulty.NORMAL;

    StandInWorld(StandInServer server, String name, Environment environment) {
        this.server = server;
        this.name = name;
        this.environment = environment;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return server.spawn(location, type);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        for (EntityType type : EntityType.values()) {
            if (clazz.isInstance(StandInEntity.make(type))) return clazz.cast(spawnEntity(location, type));
        }
        throw new IllegalArgumentException("no entity type for " + clazz);
    }

    @Override
    public StandInBlock getHighestBlockAt(Location location) {
        int x = (int) Math.floor(location.getX()), z = (int) Math.floor(location.getZ()), top = -1;
        for (Map.Entry<StandInBlock, Material> block : blocks.entrySet()) {
            StandInBlock b = block.getKey();
            if (b.x() == x && b.z() == z && block.getValue() != Material.AIR) top = Math.max(top, b.y());
        }
        while (new StandInBlock(this, x, top, z).getType() == Material.AIR) top--;
        return new StandInBlock(this, x, top, z);
    }

    @Override
    public List<Entity> getEntities() {
        return server.entities.stream().filter(e -> e.getWorld() == this).map(e -> (Entity) e).toList();
    }

    @Override
    public List<Player> getPlayers() {
        return server.getOnlinePlayers().stream().filter(p -> p.getWorld() == this).toList();
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void setTime(long time) {
        this.time = Math.floorMod(time, 24000);
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    @Override
    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    @Override
    public boolean createExplosion(Location location, float power) {
        // Only prints a line and returns true, unlike Bukkit, where the explosion damages blocks
        // and entities and returns false if it is cancelled.
        server.show("explosion " + power + " at " + location);
        return true;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only prints; volume and pitch are ignored and no player hears anything, unlike Bukkit,
        // which plays the sound to nearby players.
        server.show("sound " + sound + " at " + location);
    }

    @Override
    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        spawnParticle(particle, new Location(this, x, y, z), count, offsetX, offsetY, offsetZ, extra, data);
    }

    @Override
    public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, T data) {
        spawnParticle(particle, new Location(this, x, y, z), count, offsetX, offsetY, offsetZ, 1, data);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        // Only prints; offsets and extra are ignored and nothing is sent to players, unlike
        // Bukkit.
        server.show("particle " + particle + " x" + count + " at " + location + " " + data);
    }

    @Override
    public String toString() {
        return name;
    }
}
