// Stand-in, not the real server: a plain host for the plugin, written from its calls (see README).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Axolotl;
import org.bukkit.entity.Cat;
import org.bukkit.entity.DragonFireball;
import org.bukkit.entity.EnderCrystal;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fox;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.PufferFish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Carries the members of every entity type and keeps what it is set; each type that the plugin
 * casts to has a one-line subclass below that implements its interface.
 */
public class StandInEntity implements Entity {
    public EntityType type;
    public Location location;
    public Vector velocity = new Vector(0, 0, 0);
    public final List<StandInEntity> passengers = new ArrayList<>();
    public StandInEntity vehicle;
    public String name, customName;
    public boolean dead, silent, invisible, baby, angry, tamed, op;
    public int fireTicks, anger, puffState, size, fuseTicks, foodLevel = 20;
    public double health = 20;
    public float saturation = 5;
    public EntityDamageEvent lastDamageCause;
    public final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();
    public LivingEntity target;
    public final Equipment equipment = new Equipment();
    public Cat.Type catType;
    public AnimalTamer owner;
    public DyeColor collarColor;
    public EnderDragon.Phase phase;
    public Vector direction;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Location bedSpawn;

    public static StandInEntity make(EntityType type) {
        StandInEntity entity = switch (type) {
            case AREA_EFFECT_CLOUD -> new StandInEntity();
            case ARROW -> new ArrowImpl();
            case AXOLOTL -> new AxolotlImpl();
            case CAT -> new CatImpl();
            case DRAGON_FIREBALL -> new DragonFireballImpl();
            case ENDER_CRYSTAL -> new EnderCrystalImpl();
            case ENDER_DRAGON -> new EnderDragonImpl();
            case FOX -> new FoxImpl();
            case PLAYER -> new PlayerImpl();
            case PRIMED_TNT -> new TNTPrimedImpl();
            case PUFFERFISH -> new PufferFishImpl();
            case SKELETON -> new SkeletonImpl();
            case SLIME -> new SlimeImpl();
            case ZOMBIFIED_PIGLIN -> new PigZombieImpl();
            default -> new MobImpl();
        };
        entity.type = type;
        return entity;
    }

    private static StandInServer server() {
        return (StandInServer) Bukkit.getServer();
    }

    private static Vector copy(Vector v) {
        return new Vector(v.getX(), v.getY(), v.getZ());
    }

    /** A passenger is where its vehicle is. */
    @Override
    public Location getLocation() {
        return vehicle != null ? vehicle.getLocation() : location.clone();
    }

    @Override
    public World getWorld() {
        return getLocation().getWorld();
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void remove() {
        dead = true;
        server().entities.remove(this);
        dismount();
        new ArrayList<>(passengers).forEach(StandInEntity::dismount);
    }

    private void dismount() {
        if (vehicle == null) return;
        location = getLocation();
        vehicle.passengers.remove(this);
        vehicle = null;
    }

    @Override
    public boolean teleport(Location location) {
        // Always succeeds and leaves a rider mounted, so a rider goes on reporting its vehicle's
        // place; Bukkit dismounts a rider first and refuses to move an entity that carries
        // passengers.
        this.location = location.clone();
        return true;
    }

    @Override
    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    @Override
    public Vector getVelocity() {
        return copy(velocity);
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = copy(velocity);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        StandInEntity rider = (StandInEntity) passenger;
        rider.dismount();
        rider.vehicle = this;
        return passengers.add(rider);
    }

    @Override
    public List<Entity> getPassengers() {
        return new ArrayList<>(passengers);
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        Location here = getLocation();
        return server().entities.stream().filter(e -> {
            Location there = e.getLocation();
            return e != this && there.getWorld() == here.getWorld() && Math.abs(there.getX() - here.getX()) <= x
                    && Math.abs(there.getY() - here.getY()) <= y && Math.abs(there.getZ() - here.getZ()) <= z;
        }).map(e -> (Entity) e).toList();
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        lastDamageCause = event;
    }

    // LivingEntity and Mob

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.type(), effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    /** 0 or less kills: a death event, then a non-player leaves the world. */
    public void setHealth(double health) {
        // There is no range check here, unlike Bukkit, which throws for health below 0 or above
        // the maximum; at 0 or below this marks a death instead.
        this.health = health;
        if (health > 0 || dead) return;
        dead = true;
        if (this instanceof Player player) {
            PlayerDeathEvent event = new PlayerDeathEvent(player, name + " died");
            server().callEvent(event);
            if (event.getDeathMessage() != null) server().show("death: " + event.getDeathMessage());
        } else {
            server().callEvent(new EntityDeathEvent((LivingEntity) this));
            remove();
        }
    }

    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        server().callEvent(event);
        if (event.isCancelled()) return;
        lastDamageCause = event;
        // The damage left in the event comes straight off health, with no armour or no-damage
        // ticks applied as in the game.
        setHealth(health - event.getDamage());
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        // The projectile's shooter is left unset, unlike Bukkit, which sets it to the launching
        // entity.
        T launched = getWorld().spawn(getLocation(), projectile);
        launched.setVelocity(velocity);
        return launched;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }

    // The members of single types

    public void setPuffState(int state) {
        puffState = state;
    }

    public void setBaby() {
        baby = true;
    }

    public void setAngry(boolean angry) {
        this.angry = angry;
    }

    public void setAnger(int level) {
        anger = level;
    }

    public void setCatType(Cat.Type type) {
        catType = type;
    }

    public void setTamed(boolean tame) {
        tamed = tame;
    }

    public void setOwner(AnimalTamer tamer) {
        owner = tamer;
    }

    public void setCollarColor(DyeColor color) {
        collarColor = color;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public EnderDragon.Phase getPhase() {
        return phase;
    }

    public void setPhase(EnderDragon.Phase phase) {
        this.phase = phase;
    }

    public void setFuseTicks(int fuseTicks) {
        this.fuseTicks = fuseTicks;
    }

    public void setDirection(Vector direction) {
        this.direction = copy(direction);
    }

    // Player

    public GameMode getGameMode() {
        return gameMode;
    }

    public PlayerInventory getInventory() {
        return equipment;
    }

    public void setFoodLevel(int value) {
        foodLevel = value;
    }

    public void setSaturation(float value) {
        saturation = value;
    }

    public Location getBedSpawnLocation() {
        return bedSpawn == null ? null : bedSpawn.clone();
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // The fade and stay times are ignored, and the title and subtitle only become a shown
        // line.
        server().show("title to " + name + ": " + title + " / " + subtitle);
    }

    public void sendMessage(String message) {
        server().show("to " + name + ": " + message);
    }

    public boolean hasPermission(String permission) {
        // Every permission is granted to ops and refused to others, whereas Bukkit checks each
        // permission against the sender's attachments and the permission's default.
        return op;
    }

    public static class MobImpl extends StandInEntity implements Mob {}
    public static class AxolotlImpl extends StandInEntity implements Axolotl {}
    public static class FoxImpl extends StandInEntity implements Fox {}
    public static class SkeletonImpl extends StandInEntity implements Skeleton {}
    public static class PufferFishImpl extends StandInEntity implements PufferFish {}
    public static class PigZombieImpl extends StandInEntity implements PigZombie {}
    public static class CatImpl extends StandInEntity implements Cat {}
    public static class SlimeImpl extends StandInEntity implements Slime {}
    public static class EnderDragonImpl extends StandInEntity implements EnderDragon {}
    public static class EnderCrystalImpl extends StandInEntity implements EnderCrystal {}
    public static class TNTPrimedImpl extends StandInEntity implements TNTPrimed {}
    public static class DragonFireballImpl extends StandInEntity implements DragonFireball {}
    public static class ArrowImpl extends StandInEntity implements Arrow {}
    public static class PlayerImpl extends StandInEntity implements Player {}
}
