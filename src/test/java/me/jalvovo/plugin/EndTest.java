/*
 * Checks the changes to the End fight. The tests cover crystal cages, skeleton drops while the
 * dragon circles, TNT drops on the way to the portal, fireballs and TNT while the dragon dies,
 * explosion immunity and knock-up when hit, and beds turning into dragons. Every test starts with
 * a dragon at (0.5, 60, 0.5) and Steve in the End at x 20.5. Tests that need no dragon remove it
 * first. Each test sets a phase directly and then advances the clock, so every drop comes from the
 * plugin's timed checks.
 */
package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

import standin.StandInBlock;
import standin.StandInEntity;

class EndTest extends PluginTest {
    final StandInEntity steve = server.join("Steve", false);
    final StandInEntity dragon = (StandInEntity) end.spawnEntity(new Location(end, 0.5, 60, 0.5), EntityType.ENDER_DRAGON);

    EndTest() {
        // Steve sits on the positive x side of the dragon, which is why a fireball aimed at him
        // must have a positive x direction.
        steve.teleport(new Location(end, 20.5, 0, 0.5));
    }

    /**
     * Drops are told apart by their exact spawn height, since each kind is released at a fixed
     * offset from the dragon.
     */
    long count(EntityType type, double y) {
        return all(type).stream().filter(e -> e.getLocation().getY() == y).count();
    }

    @Test
    void crystalsAreCagedInOrangeGlassOnce() {
        // Removing the dragon leaves the crystal as the only thing under test.
        dragon.remove();
        end.spawnEntity(new Location(end, 0.5, 10, 0.5), EntityType.ENDER_CRYSTAL);
        new StandInBlock(end, 2, 8, -2).setType(Material.IRON_BARS);
        // Stone already inside the cage area must be left in place by the cage.
        new StandInBlock(end, -2, 12, 2).setType(Material.STONE);
        server.tick(20);
        int glass = 0;
        // The scan covers a 7 by 7 by 7 box around the crystal's block (0, 10, 0), from 3 below to
        // 3 above on each axis.
        for (int x = -3; x <= 3; x++) for (int y = 7; y <= 13; y++) for (int z = -3; z <= 3; z++) {
            if (new StandInBlock(end, x, y, z).getType() == Material.ORANGE_STAINED_GLASS) glass++;
        }
        assertEquals(124, glass);
        assertEquals(Material.STONE, new StandInBlock(end, -2, 12, 2).getType());
        // Clearing a block after the first cage and ticking another second shows the cage is not
        // rebuilt.
        new StandInBlock(end, 2, 8, -2).setType(Material.AIR);
        server.tick(20);
        assertEquals(Material.AIR, new StandInBlock(end, 2, 8, -2).getType());
    }

    @Test
    void aCirclingDragonDropsArmouredSkeletons() {
        dragon.phase = EnderDragon.Phase.CIRCLING;
        // 70 seconds of circling is 1400 ticks. Only the first skeleton is checked: it drops 5
        // blocks below the dragon at y 55, wears netherite it never drops, and falls slowly for
        // 300 ticks (15 seconds).
        server.tick(20 * 70);
        StandInEntity skeleton = all(EntityType.SKELETON).get(0);
        assertEquals(new Vector(0.5, 55, 0.5), skeleton.getLocation().toVector());
        assertEquals(List.of(Material.NETHERITE_HELMET, 0f, Material.NETHERITE_CHESTPLATE, 0f), List.of(skeleton.equipment.helmet.getType(),
                skeleton.equipment.helmetDropChance, skeleton.equipment.chestplate.getType(), skeleton.equipment.chestplateDropChance));
        assertEquals(new PotionEffect(PotionEffectType.SLOW_FALLING, 300, 0, false, false), skeleton.effects.get(PotionEffectType.SLOW_FALLING));
    }

    @Test
    void aDragonGoingToThePortalDropsTntEachSecond() {
        dragon.phase = EnderDragon.Phase.FLY_TO_PORTAL;
        server.tick(20);
        dragon.phase = EnderDragon.Phase.LAND_ON_PORTAL;
        server.tick(20);
        // One second in each of the two portal phases gives two TNT, each released at y 57, three
        // blocks below the dragon.
        assertEquals(2, count(EntityType.PRIMED_TNT, 57));
    }

    @Test
    void aDyingDragonFiresAtPlayersAndDropsTntFiftyTwoTimes() {
        dragon.phase = EnderDragon.Phase.DYING;
        server.tick(20);
        dragon.phase = EnderDragon.Phase.LEAVE_PORTAL;
        server.tick(20);
        StandInEntity fireball = all(EntityType.DRAGON_FIREBALL).get(0);
        // The fireball starts at the dragon's position, and its direction vector has length 4.
        assertEquals(new Vector(0.5, 60, 0.5), fireball.getLocation().toVector());
        Vector d = fireball.direction;
        assertEquals(4, Math.sqrt(d.getX() * d.getX() + d.getY() * d.getY() + d.getZ() * d.getZ()), 1e-9);
        assertTrue(d.getX() > 0);
        server.tick(200);
        assertEquals(52, all(EntityType.DRAGON_FIREBALL).size());
        // After 240 ticks in all, there are 52 fireballs, matched by 52 TNT released at y 85, 25
        // blocks above the dragon.
        assertEquals(52, count(EntityType.PRIMED_TNT, 85));
    }

    @Test
    void explosionsCannotHurtTheDragonAndHitsInAttackPhasesThrowItUp() {
        EntityDamageEvent blast = new EntityDamageEvent(dragon, EntityDamageEvent.DamageCause.ENTITY_EXPLOSION, 10);
        server.callEvent(blast);
        assertTrue(blast.isCancelled());
        // An explosion is both cancelled and set to zero damage.
        assertEquals(0, blast.getDamage());

        dragon.phase = EnderDragon.Phase.CIRCLING;
        dragon.damage(1, steve);
        // A hit while circling must leave the dragon where it is.
        assertEquals(60, dragon.getLocation().getY());

        dragon.phase = EnderDragon.Phase.BREATH_ATTACK;
        dragon.damage(1, steve);
        // A hit during the breath attack lifts the dragon 30 blocks, from y 60 to 90, and switches
        // it to circling.
        assertEquals(90, dragon.getLocation().getY());
        assertEquals(EnderDragon.Phase.CIRCLING, dragon.phase);
        // For 19 ticks after the knock-up, no fireball appears; 100 more ticks bring 22.
        server.tick(19);
        assertEquals(List.of(), all(EntityType.DRAGON_FIREBALL));
        server.tick(100);
        assertEquals(22, all(EntityType.DRAGON_FIREBALL).size());
    }

    @Test
    void bedsPlacedInTheEndBecomeDragons() {
        dragon.remove();
        StandInBlock bed = new StandInBlock(end, 5, 0, 5), rock = new StandInBlock(end, 6, 0, 5), home = new StandInBlock(world, 5, 0, 5);
        bed.setType(Material.WHITE_BED);
        rock.setType(Material.BEDROCK);
        home.setType(Material.WHITE_BED);
        // Each block gets a place event, but only a bed in the End is consumed. Bedrock in the End
        // and a bed in the overworld stay as they are.
        List.of(bed, rock, home).forEach(b -> server.callEvent(new BlockPlaceEvent(b)));
        server.tick(1);
        assertEquals(List.of(Material.AIR, Material.BEDROCK, Material.WHITE_BED), List.of(bed.getType(), rock.getType(), home.getType()));
        StandInEntity newDragon = all(EntityType.ENDER_DRAGON).get(0);
        // The new dragon stands at the bed's block corner, not its centre, and starts circling.
        // Exactly one dragon exists afterwards.
        assertEquals(List.of(new Vector(5, 0, 5), EnderDragon.Phase.CIRCLING), List.of(newDragon.getLocation().toVector(), newDragon.phase));
        assertEquals(1, all(EntityType.ENDER_DRAGON).size());
    }
}
