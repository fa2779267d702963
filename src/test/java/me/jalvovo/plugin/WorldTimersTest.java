/*
 * Checks the plugin's timed effects by advancing the server some ticks and reading world times,
 * difficulty, mob targets, potion effects, chat lines and spawned entities; tick calls in a test
 * add up.
 */
package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;

class WorldTimersTest extends PluginTest {
    /**
     * JUnit makes a new instance per test, so each test starts with Steve just joined.
     */
    final StandInEntity steve = server.join("Steve", false);

    @Test
    void overworldDaysRunFiftyTicksFasterNightsNot() {
        server.tick(20);
        // After 20 ticks the first world reads 70 and the others 20, so the first gained 50 extra
        // ticks.
        assertEquals(List.of(70L, 20L, 20L), server.worlds.stream().map(w -> w.getTime()).toList());
        // From 12000 a tick adds only one.
        world.setTime(12000);
        server.tick(1);
        assertEquals(12001, world.getTime());
    }

    @Test
    void difficultyIsForcedToHardOnceAndPlayersAreTold() {
        server.tick(40);
        assertTrue(server.worlds.stream().allMatch(w -> w.getDifficulty() == Difficulty.HARD));
        // Forty ticks and three worlds still give Steve exactly one notice.
        assertEquals(1, Collections.frequency(server.shown, "to Steve: <Server> THE DIFFICULTY WAS NOT SET TO HARD. I CHANGED IT FOR YOU :)"));
    }

    @Test
    void idleZombifiedPiglinsNearAPlayerTargetHim() {
        // From the origin, near is about 45.3 blocks away and far only 33, yet only near must
        // target Steve; far lies past 32 along x.
        StandInEntity near = (StandInEntity) world.spawnEntity(new Location(world, 32, 8, -31), EntityType.ZOMBIFIED_PIGLIN);
        StandInEntity far = (StandInEntity) world.spawnEntity(new Location(world, 33, 0, 0), EntityType.ZOMBIFIED_PIGLIN);
        StandInEntity busy = (StandInEntity) world.spawnEntity(new Location(world, 2, 0, 0), EntityType.ZOMBIFIED_PIGLIN);
        // A piglin with a target keeps it.
        busy.target = (LivingEntity) near;
        server.tick(20);
        assertEquals(steve, near.target);
        assertNull(far.target);
        assertEquals(near, busy.target);
    }

    @Test
    void nightVisionOnlyAtNightInTheOverworld() {
        // Twenty ticks from 12490 give night vision at amplifier 0; twenty from 23490 leave none.
        world.setTime(12490);
        server.tick(20);
        assertEquals(0, steve.effects.get(PotionEffectType.NIGHT_VISION).amplifier());
        world.setTime(23490);
        server.tick(20);
        assertNull(steve.effects.get(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void adsComeAfterNineToFifteenMinutes() {
        // Creative spares Steve squid bombs, as the last test shows.
        steve.gameMode = GameMode.CREATIVE;
        server.tick(20 * 540);
        assertEquals(List.of(), all(EntityType.GOAT));
        server.tick(20 * 360);
        assertEquals(10, all(EntityType.GOAT).size());
    }

    @Test
    void standingStillForSevenChecksDropsSquidBombs() {
        server.tick(159);
        assertEquals(List.of(), all(EntityType.GLOW_SQUID));
        // Tick 160, not 159, brings the first squid, falling at 2 per tick with TNT of fuse 400
        // aboard.
        server.tick(1);
        StandInEntity squid = all(EntityType.GLOW_SQUID).get(0);
        assertEquals(new Vector(0.5, 40, 0.5), squid.getLocation().toVector());
        assertEquals(new Vector(0, -2, 0), squid.velocity);
        StandInEntity tnt = squid.passengers.get(0);
        assertEquals(List.of(EntityType.PRIMED_TNT, 400), List.of(tnt.type, tnt.fuseTicks));
        server.tick(20);
        assertEquals(2, all(EntityType.GLOW_SQUID).size());

        // Tick 364, 204 ticks after that squid appeared, brings five power-8 explosions at its
        // spot.
        server.tick(183);
        assertEquals(0, Collections.frequency(server.shown, "explosion 8.0 at world 0.5 40.0 0.5"));
        server.tick(1);
        assertEquals(5, Collections.frequency(server.shown, "explosion 8.0 at world 0.5 40.0 0.5"));
        assertTrue(squid.isDead() && tnt.isDead());
    }

    @Test
    void squidBombsSpareCreativeAndMovingPlayersAndComeLevelInTheNether() {
        StandInEntity alex = server.join("Alex", false);
        StandInEntity sam = server.join("Sam", false);
        alex.gameMode = GameMode.CREATIVE;
        sam.teleport(new Location(world, 100.5, 0, 0.5));
        steve.teleport(new Location(nether, 0.5, 0, 0.5));
        server.tick(150);
        // Sam's 0.1-block shift counts as moving, so at tick 160 only Steve has a squid, level
        // with him in the nether.
        sam.teleport(new Location(world, 100.5, 0, 0.6));
        server.tick(10);
        assertEquals(List.of(new Vector(0.5, 0, 0.5)), all(EntityType.GLOW_SQUID).stream().map(s -> s.getLocation().toVector()).toList());
        // Sam's squid comes 150 ticks after that shift.
        server.tick(140);
        assertEquals(1, all(EntityType.GLOW_SQUID).stream().filter(s -> s.getLocation().getX() == 100.5).count());
    }
}
