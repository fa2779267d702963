/*
 * Checks the companion cat named Boots that each joining player gets. The tests cover the greeting
 * messages, the cat's delayed spawn and its setup, its replacement on respawn with beds cleared
 * near the bed spawn, following its owner through portals, its removal on quit, and the deaths
 * tied to it. Every test starts with Steve already joined without operator rights. The boots()
 * helper advances the clock before any assertion needs the cat.
 */
package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Cat;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInBlock;
import standin.StandInEntity;

class BootsTest extends PluginTest {
    /**
     * Joining in a field initializer means each test begins after the join and its greeting lines.
     * The false argument joins Steve without operator rights.
     */
    final StandInEntity steve = server.join("Steve", false);

    /**
     * Ten ticks is half a second at 20 ticks per second, enough for the delayed spawn to have run.
     * get(0) throws if no cat exists yet, so a missing spawn fails loudly.
     */
    StandInEntity boots() {
        server.tick(10);
        return all(EntityType.CAT).get(0);
    }

    @Test
    void joinGreetsAndBringsBootsHalfASecondLater() {
        // Skipping the first four shown lines drops the console greeting printed when the plugin
        // is enabled, leaving only the lines sent to Steve.
        assertEquals(List.of("to Steve: §6Hey! This Difficulty is made by ExampleCreator!", "to Steve: §6Hope setting it up wasn't too hard. Goodluck dying!",
                "to Steve: §6AND SUBSCRIBE TO MY CHANNEL", "to Steve: ", "to Steve: §c§lhttps://channel.example/examplecreator", "to Steve: "), shownSince(4));
        // After 9 ticks there must still be no cat, so the spawn is delayed by more than 9 ticks;
        // the 10 ticks inside boots() then bring it.
        server.tick(9);
        assertEquals(List.of(), all(EntityType.CAT));
        StandInEntity cat = boots();
        assertEquals(List.of("Boots", Cat.Type.TABBY, true, steve, DyeColor.ORANGE), List.of(cat.customName, cat.catType, cat.tamed, cat.owner, cat.collarColor));
        // Amplifier 1 is Speed II, with neither ambient nor visible particles.
        assertEquals(new PotionEffect(PotionEffectType.SPEED, 20000000 - 20, 1, false, false), cat.effects.get(PotionEffectType.SPEED));
        assertEquals(steve.getLocation().toVector(), cat.getLocation().toVector());
    }

    @Test
    void respawnReplacesBootsAndClearsBedsAroundTheBedSpawn() {
        StandInEntity old = boots();
        steve.bedSpawn = new Location(world, 10, 0, 10);
        // With the bed spawn at (10, 0, 10), the first two beds are offset by 2 and by 4 on every
        // axis and must be removed. The third is offset by 5 on x and must survive, which bounds
        // the clearing range.
        List<StandInBlock> beds = List.of(new StandInBlock(world, 8, -2, 8), new StandInBlock(world, 14, 4, 14), new StandInBlock(world, 15, 0, 10));
        beds.forEach(b -> b.setType(Material.WHITE_BED));
        // Bedrock above the spawn checks that only beds are cleared.
        new StandInBlock(world, 10, 1, 10).setType(Material.BEDROCK);
        steve.setHealth(0);
        server.respawn(steve);
        assertTrue(old.isDead());
        assertEquals(List.of(Material.AIR, Material.AIR, Material.WHITE_BED), beds.stream().map(StandInBlock::getType).toList());
        assertEquals(Material.BEDROCK, new StandInBlock(world, 10, 1, 10).getType());
        // The replacement cat appears at the bed spawn, not at the death spot.
        assertEquals(new Location(world, 10, 0, 10).toVector(), boots().getLocation().toVector());
    }

    @Test
    void bootsFollowsThroughPortalsButNeverEntersOneAlone() {
        StandInEntity cat = boots();
        // The goat is a control: a non-cat entity must still travel through the portal.
        StandInEntity goat = (StandInEntity) world.spawnEntity(new Location(world, 5, 0, 5), EntityType.GOAT);
        server.portal(cat, new Location(nether, 1, 0, 1));
        server.portal(goat, new Location(nether, 1, 0, 1));
        // The cat's own portal trip is refused, while the goat's goes through.
        assertEquals(world, cat.getWorld());
        assertEquals(nether, goat.getWorld());

        server.portal(steve, new Location(nether, 7, 0, 7));
        // One tick short of a second, the cat has not followed yet; the next tick moves it to
        // Steve's exact position in the nether.
        server.tick(19);
        assertEquals(world, cat.getWorld());
        server.tick(1);
        assertEquals(steve.getLocation().toVector(), cat.getLocation().toVector());
        assertEquals(nether, cat.getWorld());
    }

    @Test
    void quittingTakesBootsAway() {
        StandInEntity cat = boots();
        server.quit(steve);
        assertTrue(cat.isDead());
        assertFalse(server.entities.contains(cat));
    }

    @Test
    void bootsDyingKillsItsOwner() {
        boots().setHealth(0);
        assertTrue(steve.isDead());
        assertEquals("death: You didnt keep Boots alive. I hate you.", lastShown());
    }

    @Test
    void survivalOwnersFarFromBootsDieEachSecond() {
        StandInEntity alex = server.join("Alex", false);
        alex.gameMode = GameMode.CREATIVE;
        boots();
        // Both players are moved 51 blocks along x from where their cats spawned. Only the
        // survival player may die; the creative one is exempt.
        steve.teleport(new Location(world, 51, 0, 0.5));
        alex.teleport(new Location(world, 51, 0, 0.5));
        server.tick(10);
        assertTrue(steve.isDead());
        assertFalse(alex.isDead());
        assertEquals(List.of("death: You went to far from your Boots. Yep, that kills you."), server.shown.stream().filter(s -> s.startsWith("death")).toList());

        // A later death from another cause must get the default message, so the far-from-Boots
        // text is not reused.
        alex.setLastDamageCause(new EntityDamageEvent(alex, EntityDamageEvent.DamageCause.CUSTOM, 3));
        alex.setHealth(0);
        assertEquals("death: Alex died", lastShown());
    }
}
