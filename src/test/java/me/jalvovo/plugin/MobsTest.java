/*
 * Checks the plugin's mob rules. Some hostile spawns are replaced by axolotls carrying piglin
 * riders, and creepers are put on axolotls. Further tests cover damage immunities, hits on mounted
 * riders passing to the mount, blocked dismounts, riders dying with their mounts, exploding
 * slimes, skeleton volleys and damage boosts from area effect clouds. The last test calls the
 * public helpers in CustomMethod directly. Mobs are spawned at y 0 in the row z 0.5, and events
 * are fired through the server by hand.
 */
package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;
import org.spigotmc.event.entity.EntityDismountEvent;

import standin.StandInEntity;

class MobsTest extends PluginTest {
    final StandInEntity steve = server.join("Steve", false);

    /**
     * Callers pick only the x coordinate, so the spawned mobs line up in one row.
     */
    StandInEntity spawn(EntityType type, double x) {
        return (StandInEntity) world.spawnEntity(new Location(world, x, 0, 0.5), type);
    }

    @Test
    void hostileSpawnsBecomeAxolotlRidersAndCreepersRideAxolotls() {
        for (EntityType type : List.of(EntityType.SPIDER, EntityType.ZOMBIE, EntityType.HUSK, EntityType.PIGLIN)) {
            // Each replaced spawn dies at once, and no mob of that type is left.
            assertTrue(spawn(type, 3.5).isDead());
            assertEquals(List.of(), all(type));
        }
        // One axolotl is made for each of the four replaced spawns.
        assertEquals(4, all(EntityType.AXOLOTL).size());
        for (StandInEntity axolotl : all(EntityType.AXOLOTL)) {
            StandInEntity rider = axolotl.passengers.get(0);
            // Every rider must be an invisible, silent, angry baby zombified piglin with the name
            // Axolotl and an anger of 999999.
            assertEquals(List.of(EntityType.ZOMBIFIED_PIGLIN, "Axolotl", true, true, true, true, 999999), List.of(rider.type, rider.customName,
                    rider.invisible, rider.silent, rider.baby, rider.angry, rider.anger));
            // The rider stands where the replaced mob was spawned.
            assertEquals(new Vector(3.5, 0, 0.5), rider.getLocation().toVector());
            // Amplifier 0 is Water Breathing I.
            assertEquals(0, axolotl.effects.get(PotionEffectType.WATER_BREATHING).amplifier());
        }
        // Unlike the replaced types, a creeper stays alive and is put on an axolotl.
        StandInEntity creeper = spawn(EntityType.CREEPER, 9.5);
        assertEquals(EntityType.AXOLOTL, creeper.vehicle.type);
        assertTrue(server.entities.contains(creeper));
    }

    /**
     * Fires a damage event of 4 and checks that a cancelled event also has its damage set to 0,
     * while an uncancelled one keeps all 4. It then returns whether the event was cancelled.
     */
    boolean cancels(StandInEntity entity, DamageCause cause) {
        EntityDamageEvent event = new EntityDamageEvent(entity, cause, 4);
        server.callEvent(event);
        assertEquals(event.isCancelled() ? 0 : 4, event.getDamage());
        return event.isCancelled();
    }

    @Test
    void creepersAndAxolotlsTakeNoExplosionsAndAxolotlsNeitherSuffocateNorDry() {
        StandInEntity creeper = spawn(EntityType.CREEPER, 3.5), axolotl = spawn(EntityType.AXOLOTL, 5.5);
        assertTrue(cancels(creeper, DamageCause.ENTITY_EXPLOSION));
        // Creepers ignore only explosion damage; suffocation still hurts them.
        assertFalse(cancels(creeper, DamageCause.SUFFOCATION));
        for (DamageCause cause : List.of(DamageCause.BLOCK_EXPLOSION, DamageCause.SUFFOCATION, DamageCause.DROWNING, DamageCause.DRYOUT)) {
            assertTrue(cancels(axolotl, cause));
        }
        // Ordinary attacks still hurt axolotls.
        assertFalse(cancels(axolotl, DamageCause.ENTITY_ATTACK));
    }

    @Test
    void hitsOnMountedPiglinsGoToTheMount() {
        // summonFoxWarrior returns the fox with a piglin rider already mounted.
        StandInEntity fox = (StandInEntity) CustomMethod.summonFoxWarrior(new Location(world, 3.5, 0, 0.5), (Player) steve);
        StandInEntity rider = fox.passengers.get(0), alone = spawn(EntityType.ZOMBIFIED_PIGLIN, 7.5);
        // Both piglins start at 10 health and each takes a 5 damage hit event.
        rider.health = alone.health = 10;
        server.callEvent(new EntityDamageByEntityEvent(steve, rider, DamageCause.ENTITY_ATTACK, 5));
        server.callEvent(new EntityDamageByEntityEvent(steve, alone, DamageCause.ENTITY_ATTACK, 5));
        // Firing the event changes no health here, as the unmounted piglin staying at 10 shows.
        // The mounted rider ends at 20, and its fox loses the 5 with Steve recorded as the
        // damager.
        assertEquals(List.of(20.0, 15.0, 10.0), List.of(rider.health, fox.health, alone.health));
        assertEquals(steve, ((EntityDamageByEntityEvent) fox.lastDamageCause).getDamager());
    }

    @Test
    void piglinsCannotDismountAxolotlsOrFoxes() {
        // Each pair below is (rider, mount).
        StandInEntity piglin = spawn(EntityType.ZOMBIFIED_PIGLIN, 1.5), creeper = spawn(EntityType.CREEPER, 1.5);
        for (Entity[] pair : new Entity[][] {{piglin, spawn(EntityType.AXOLOTL, 2.5)}, {piglin, spawn(EntityType.FOX, 2.5)},
                {piglin, spawn(EntityType.GOAT, 2.5)}, {creeper, spawn(EntityType.FOX, 2.5)}}) {
            EntityDismountEvent event = new EntityDismountEvent(pair[0], pair[1]);
            server.callEvent(event);
            // A dismount is cancelled only when the piglin leaves an axolotl or a fox. The piglin
            // may leave a goat, and the creeper may leave a fox.
            assertEquals(pair[1].getType() != EntityType.GOAT && pair[0] == piglin, event.isCancelled());
        }
    }

    @Test
    void deadMountsLoseTheirRidersAndDeadSlimesExplode() {
        StandInEntity fox = (StandInEntity) CustomMethod.summonFoxWarrior(new Location(world, 3.5, 0, 0.5), (Player) steve);
        StandInEntity rider = fox.passengers.get(0);
        fox.setHealth(0);
        // Killing the mount kills its rider too.
        assertTrue(rider.isDead());
        StandInEntity slime = spawn(EntityType.SLIME, 6.5);
        slime.setHealth(0);
        // A dead slime causes a power 7 explosion at its own position and is removed.
        assertEquals("explosion 7.0 at world 6.5 0.0 0.5", lastShown());
        assertFalse(server.entities.contains(slime));
    }

    @Test
    void skeletonsShootThreeArrowsATickUntilTheTargetIsGone() {
        // Two skeletons at x 20.5 and 30.5 both target Steve, who is at x 0.5.
        StandInEntity skeleton = spawn(EntityType.SKELETON, 20.5), other = spawn(EntityType.SKELETON, 30.5);
        skeleton.target = other.target = (LivingEntity) steve;
        server.callEvent(new EntityShootBowEvent((LivingEntity) skeleton));
        server.callEvent(new EntityShootBowEvent((LivingEntity) other));
        // Nothing is fired for two ticks. On the third tick each skeleton looses three arrows, six
        // in all.
        server.tick(2);
        assertEquals(List.of(), all(EntityType.ARROW));
        server.tick(1);
        assertEquals(6, all(EntityType.ARROW).size());
        // The arrows fly along negative x toward Steve at speed 5.
        assertEquals(new Vector(-5, 0, 0), all(EntityType.ARROW).get(0).velocity);
        // Clearing one target must stop that skeleton's volleys. The total of 183 after 100 more
        // ticks then pins down how often the other keeps firing.
        other.target = null;
        server.tick(100);
        assertEquals(183, all(EntityType.ARROW).size());
    }

    @Test
    void eachAreaEffectCloudTriplesAPlayersDamage() {
        EntityDamageEvent alone = new EntityDamageEvent(steve, DamageCause.ENTITY_ATTACK, 2);
        server.callEvent(alone);
        // The three clouds sit 0, 0.2 and 0.3 blocks along x from Steve.
        spawn(EntityType.AREA_EFFECT_CLOUD, 0.5);
        spawn(EntityType.AREA_EFFECT_CLOUD, 0.7);
        spawn(EntityType.AREA_EFFECT_CLOUD, 0.8);
        EntityDamageEvent inClouds = new EntityDamageEvent(steve, DamageCause.ENTITY_ATTACK, 2);
        server.callEvent(inClouds);
        // The same 2 damage becomes 18 inside the clouds, nine times as much.
        assertEquals(List.of(2.0, 18.0), List.of(alone.getDamage(), inClouds.getDamage()));
    }

    @Test
    void publicHelpersAmbushPoofAndShowParticles() {
        // A fox carrying a piglin rider is placed far from where Steve will stand.
        StandInEntity fox = spawn(EntityType.FOX, 50.5), rider = spawn(EntityType.ZOMBIFIED_PIGLIN, 50.5);
        fox.addPassenger(rider);
        steve.teleport(new Location(world, 100.5, 0, 100.5));
        // This digs a trench at y -1 in the row z 100, from x 88 to 114, so ambush spots in that
        // row stand lower.
        row(world, 100, -1, 100, Material.AIR);
        // Eight tries sample the random ambush spot. Each must fall within x and z 93.5 to 108.5
        // around Steve at (100.5, 100.5), standing at y -1 in the trench and at y 0 elsewhere.
        for (int i = 0; i < 8; i++) {
            CustomMethod.ambushPlayer((Player) steve, (LivingEntity) fox);
            Location at = fox.getLocation();
            assertTrue(at.getX() >= 93.5 && at.getX() < 108.5 && at.getZ() >= 93.5 && at.getZ() < 108.5, at.toString());
            assertOnGround(List.of(fox), 100, -1, 0);
        }
        // An ambush points both the mount and its rider at the player.
        assertEquals(List.of(steve, steve), List.of(fox.target, rider.target));

        StandInEntity goat = spawn(EntityType.GOAT, 1);
        CustomMethod.poofKill(goat);
        assertTrue(goat.isDead());
        CustomMethod.spawnBlockParticlesCentered(new Location(world, 1, 0, 1), Material.STONE);
        // The two lines are the poof dust, half a block above the goat at (1, 0, 0.5), and the
        // stone particles, centred by adding 0.5 to x, y and z.
        assertEquals(List.of("particle DUST_COLOR_TRANSITION x75 at world 1.0 0.5 0.5 DustTransition[fromColor=Color[red=0, green=127, blue=255], "
                + "toColor=Color[red=0, green=127, blue=255], size=3.0]", "particle ITEM_CRACK x90 at world 1.5 0.5 1.5 ItemStack{STONE}"),
                shownSince(server.shown.size() - 2));
        assertNull(goat.vehicle);
    }
}
