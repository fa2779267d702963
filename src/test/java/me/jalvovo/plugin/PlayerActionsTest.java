/*
 * Checks effects set off by player actions. Breaking logs, and sometimes stone, releases termite
 * silverfish; sugar cane explodes; beds drop nothing. Decaying leaves turn into slimes, and
 * emptied water buckets release pufferfish. Eating is checked for overeating and meat. Walking
 * brings ambushes over open ground, in water and in the nether, where leather boots wear out.
 * Helpers fire events through the server as Steve, then the clock is advanced for delayed effects.
 * Random outcomes are checked by ranges and multiples.
 */
package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInBlock;
import standin.StandInEntity;
import standin.StandInItemMeta;

class PlayerActionsTest extends PluginTest {
    final StandInEntity steve = server.join("Steve", false);

    /**
     * Counts every shown line with the given prefix, so repeated messages can be told apart from a
     * single one.
     */
    long shown(String start) {
        return server.shown.stream().filter(s -> s.startsWith(start)).count();
    }

    /**
     * Arrays.asList is used because the expected name can be null, as for the pufferfish, and
     * List.of rejects nulls. Amplifier 1 means Speed II and Strength II.
     */
    void assertMobsHunt(List<StandInEntity> mobs, int count, String name) {
        assertEquals(count, mobs.size());
        for (StandInEntity mob : mobs) {
            assertEquals(Arrays.asList(name, steve, 1, 1), Arrays.asList(mob.customName, mob.target, mob.effects.get(PotionEffectType.SPEED).amplifier(),
                    mob.effects.get(PotionEffectType.INCREASE_DAMAGE).amplifier()));
        }
    }

    /**
     * Places the block at (x, 0, 0) and fires its break as Steve. It returns the event so the drop
     * flag can be checked.
     */
    BlockBreakEvent breakBlock(int x, Material type) {
        StandInBlock block = new StandInBlock(world, x, 0, 0);
        block.setType(type);
        BlockBreakEvent event = new BlockBreakEvent(block, (Player) steve);
        server.callEvent(event);
        return event;
    }

    @Test
    void brokenLogsAndSometimesStoneReleaseTermitesCaneExplodesAndBedsDropNothing() {
        breakBlock(3, Material.OAK_LOG);
        // The dust shows at once at the block's centre on x and z but at y 0.3.
        assertEquals("particle DUST_COLOR_TRANSITION x75 at world 3.5 0.3 0.5 DustTransition[fromColor=Color[red=161, green=128, blue=78], "
                + "toColor=Color[red=161, green=128, blue=78], size=3.0]", lastShown());
        assertEquals(List.of(), all(EntityType.SILVERFISH));
        // The silverfish come one tick after the break: 50 termites hunting Steve at y 0.1.
        server.tick(1);
        assertMobsHunt(all(EntityType.SILVERFISH), 50, "Termite");
        assertEquals(0.1, all(EntityType.SILVERFISH).get(0).getLocation().getY(), 1e-9);

        // 300 stone breaks at one spot; only some of them release termites.
        for (int i = 0; i < 300; i++) breakBlock(5, Material.STONE);
        server.tick(1);
        long grey = shown("particle DUST_COLOR_TRANSITION x75 at world 5.5 0.3 0.5 DustTransition[fromColor=Color[red=117, green=117, blue=117]");
        // Each releasing break shows one grey dust line. The count must lie between 1 and 60, and
        // each such break must add exactly 50 Stone Termites.
        assertTrue(grey >= 1 && grey <= 60, "grey dust " + grey);
        assertEquals(50 * grey, all(EntityType.SILVERFISH).stream().filter(s -> "Stone Termite".equals(s.customName)).count());

        breakBlock(7, Material.SUGAR_CANE);
        // The sugar cane explosion has power 20 and sits on the block corner, with no 0.5 offset.
        assertEquals("explosion 20.0 at world 7.0 0.0 0.0", lastShown());
        assertFalse(breakBlock(8, Material.WHITE_BED).isDropItems());
        assertTrue(breakBlock(9, Material.BEDROCK).isDropItems());
    }

    @Test
    void decayingLeavesBecomeSlimes() {
        server.callEvent(new LeavesDecayEvent(new StandInBlock(world, 2, 5, 2)));
        // The particles use azalea leaves and sit at the block centre, including y 5.5.
        assertEquals("particle ITEM_CRACK x150 at world 2.5 5.5 2.5 ItemStack{AZALEA_LEAVES}", lastShown());
        // The slime made from the leaves has size 2.
        assertEquals(2, all(EntityType.SLIME).get(0).size);
    }

    @Test
    void emptiedWaterBucketsReleasePuffedPufferfish() {
        server.callEvent(new PlayerBucketEmptyEvent((Player) steve, new StandInBlock(world, 4, 0, 4), Material.WATER_BUCKET));
        // The pufferfish have no name, hence the null, and are fully puffed at state 2.
        assertMobsHunt(all(EntityType.PUFFERFISH), 50, null);
        assertEquals(2, all(EntityType.PUFFERFISH).get(0).puffState);
    }

    /**
     * The display name is set on the item so the food checks can read it.
     */
    void eat(Material food, String name, int level) {
        ItemStack item = new ItemStack(food);
        ((StandInItemMeta) item.getItemMeta()).displayName = name;
        server.callEvent(new FoodLevelChangeEvent((Player) steve, level, item));
    }

    @Test
    void meatKillsAndOvereatingExplodes() {
        int from = server.shown.size();
        eat(Material.KELP, "Dried kelp", 22);
        // Of these three events, two reach level 22, yet only one Kaboom title follows, so a level
        // above 20 alone is not enough.
        eat(Material.BREAD, "", 20);
        server.callEvent(new FoodLevelChangeEvent((Player) steve, 22, null));
        assertEquals(List.of("title to Steve:   / Kaboom?"), shownSince(from));
        server.tick(40);
        // The explosion comes 40 ticks later, at Steve's position (0.5, 0, 0.5).
        assertEquals("explosion 20.0 at world 0.5 0.0 0.5", lastShown());

        // Kelp named with MEAT counts as meat like beef does. The count of 2 also shows that the
        // earlier kelp and bread did not.
        eat(Material.KELP, "Kelp MEAT", 5);
        eat(Material.BEEF, "", 5);
        assertEquals(2, shown("title to Steve:   / Forgot you were vegetarian?"));
        // Death follows exactly 40 ticks after the meat: still alive at 39, dead at 40.
        server.tick(39);
        assertFalse(steve.isDead());
        server.tick(1);
        assertTrue(steve.isDead());
    }

    /**
     * Teleporting first and then firing the move event gives the listener the real from and to
     * positions.
     */
    void move(StandInEntity player, Location to) {
        Location from = player.getLocation();
        player.teleport(to);
        server.callEvent(new PlayerMoveEvent((Player) player, from, to));
    }

    void walk(StandInEntity player, int blocks) {
        // x alternates between 1.5 and 0.5, so each call moves exactly one block.
        for (int i = 0; i < blocks; i++) move(player, new Location(player.getWorld(), 0.5 + (i + 1) % 2, 0, 0.5));
    }

    @Test
    void openGroundAmbushesComeOnlyAfterTheCooldownIsWalkedOff() {
        // A trench at y -1 in row z 0 gives ambush spots two ground heights to check.
        row(world, 0, -1, 0, Material.AIR);
        // 250 moves between x 0.5 and 0.8 are each under a block, followed by 249 whole blocks,
        // and no fox may appear yet.
        for (int i = 0; i < 250; i++) move(steve, new Location(world, 0.5 + i % 2 * 0.3, 0, 0.5));
        walk(steve, 249);
        assertEquals(List.of(), all(EntityType.FOX));
        walk(steve, 800);
        List<StandInEntity> foxes = all(EntityType.FOX);
        // Foxes come in groups of 15 per ambush.
        assertTrue(foxes.size() > 0 && foxes.size() % 15 == 0);
        assertOnGround(foxes, 0, -1, 0);
        for (StandInEntity fox : foxes) {
            Location at = fox.getLocation();
            // The bounds hold around both of Steve's alternating x positions, 0.5 and 1.5.
            assertTrue(at.getX() >= -11.5 && at.getX() < 14.5 && at.getZ() >= -11.5 && at.getZ() < 13.5, at.toString());
            assertEquals(List.of("Fox", steve), List.of(fox.passengers.get(0).customName, fox.passengers.get(0).target));
        }
    }

    @Test
    void waterAmbushesBringAxolotlWarriors() {
        // A water channel at y 0 in row z 0 makes the walk count as water.
        row(world, 0, 0, 0, Material.WATER);
        walk(steve, 1100);
        List<StandInEntity> axolotls = all(EntityType.AXOLOTL);
        assertTrue(axolotls.size() > 0 && axolotls.size() % 15 == 0);
        // In the water row the axolotls stand at y 1; elsewhere they stand at y 0.
        assertOnGround(axolotls, 0, 1, 0);
        assertEquals("Axolotl", axolotls.get(0).passengers.get(0).customName);
        assertEquals(List.of(), all(EntityType.FOX));
    }

    @Test
    void theNetherWearsOutLeatherBootsBurnsTheBarefootAndSendsFoxes() {
        StandInEntity alex = server.join("Alex", false);
        alex.gameMode = GameMode.CREATIVE;
        alex.teleport(new Location(nether, 0.5, 0, 0.5));
        // A creative player walking in the nether is not set on fire.
        walk(alex, 2);
        assertEquals(0, alex.fireTicks);

        steve.teleport(new Location(nether, 0.5, 0, 0.5));
        row(nether, 0, -1, 0, Material.AIR);
        ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
        ((StandInItemMeta) boots.getItemMeta()).damage = 64;
        steve.equipment.boots = boots;
        walk(steve, 1600);
        assertNull(steve.equipment.boots);
        assertEquals(1, shown("sound ENTITY_ITEM_BREAK at world_nether"));
        assertEquals(1, shown("particle ITEM_CRACK x10 at world_nether"));
        // Once the boots are gone, the barefoot player burns for 80 ticks.
        assertEquals(80, steve.fireTicks);
        List<StandInEntity> foxes = all(EntityType.FOX);
        // Nether ambushes come in groups of 20 foxes. They stand at y 0 in the trench row and at y
        // 1 elsewhere.
        assertTrue(foxes.size() > 0 && foxes.size() % 20 == 0);
        assertOnGround(foxes, 0, 0, 1);
    }
}
