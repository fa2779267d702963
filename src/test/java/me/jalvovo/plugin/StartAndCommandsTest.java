/*
 * Checks the plugin's enable step and its commands. On enable, the commands are registered with a
 * permission, a console greeting is shown and the ender eye recipe is replaced. The commands under
 * test are ad, killAll, setGamerules, weaken, heal, setupAll and nightVision. Further tests check
 * that commands need operator rights and ignore case, and that the server's main method reads
 * typed commands from standard input. Steve joins as an operator so commands sent through run()
 * pass the permission check.
 */
package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

import standin.StandInEntity;
import standin.StandInServer;

class StartAndCommandsTest extends PluginTest {
    /**
     * True joins Steve as an operator, unlike in the other test classes.
     */
    final StandInEntity steve = server.join("Steve", true);

    void run(String command) {
        server.dispatchCommand((Player) steve, command);
    }

    @Test
    void enableRegistersCommandsGreetsAndReplacesTheEnderEyeRecipe() {
        // Each command resolves both by its bare name and by the key name:name, and carries the
        // same permission.
        for (String name : List.of("killAll", "setGamerules", "weaken", "heal", "setupAll", "nightVision", "ad")) {
            assertEquals(name, server.getCommandMap().getCommand(name).getName());
            assertEquals("permission.to.command", server.getCommandMap().getCommand(name + ":" + name).getPermission());
        }
        // These four console lines are always the first shown, which is why other tests skip four
        // lines.
        assertEquals(List.of("console: §6Hey! This plugin is made by ExampleCreator", "console: §6Hope setting it up wasn't too hard",
                "console: §6Yeah I know, this isnt an error message, but atleast this way you read it right?",
                "console: §6Enjoy! AND SUBSCRIBE TO MY CHANNEL."), server.shown.subList(0, 4));
        assertNull(server.recipes.get(NamespacedKey.fromString("minecraft:ender_eye")));
        ShapelessRecipe recipe = (ShapelessRecipe) server.recipes.get(NamespacedKey.fromString("hardersurvival:newendereyerecipe"));
        assertEquals(Material.ENDER_EYE, recipe.getResult().getType());
        // Ingredients are compared in order, so the recipe must list them in this order.
        assertEquals(List.of(Material.BLAZE_POWDER, Material.ENDER_PEARL, Material.LAPIS_LAZULI, Material.INK_SAC),
                recipe.getIngredientList().stream().map(ItemStack::getType).toList());
    }

    @Test
    void adSpawnsTenNamedGoatsAndACentredAdForPlayersOnly() {
        int from = server.shown.size();
        // From the console, ad does nothing and shows nothing; it works only for players.
        server.dispatchCommand(server.getConsoleSender(), "ad");
        assertEquals(List.of(), all(EntityType.GOAT));
        assertEquals(List.of(), shownSince(from));

        steve.teleport(new Location(world, 3, 4, 5));
        run("ad");
        assertEquals(10, all(EntityType.GOAT).size());
        for (StandInEntity goat : all(EntityType.GOAT)) {
            assertEquals("Hello I am an ad :)", goat.customName);
            // All ten goats stand at Steve's exact position.
            assertEquals(0, goat.getLocation().distance(steve.getLocation()));
        }
        List<String> ad = shownSince(from);
        // The ad takes at least eight lines, one of them the padded link line.
        assertTrue(ad.size() >= 8 && ad.contains("to Steve:     §c§lhttps://channel.example/creator    "), ad.toString());
    }

    @Test
    void killAllRemovesEveryEntityButPlayers() {
        world.spawnEntity(new Location(world, 1, 0, 1), EntityType.GOAT);
        // A crystal in the End shows that killAll reaches every world.
        end.spawnEntity(new Location(end, 1, 0, 1), EntityType.ENDER_CRYSTAL);
        run("killAll");
        assertEquals(List.of(steve), server.entities);
    }

    @Test
    void setGamerulesTurnsOffWeatherDaylightFireAndMobSpawning() {
        run("setGamerules");
        for (var w : server.worlds) {
            // Gamerule values are compared as the string false.
            assertEquals("false", w.gamerules.get("doWeatherCycle"));
            assertEquals("false", w.gamerules.get("doDaylightCycle"));
            assertEquals("false", w.gamerules.get("doFireTick"));
            assertEquals("false", w.gamerules.get("doMobSpawning"));
        }
    }

    @Test
    void weakenAndHealSetHealthFoodAndSaturation() {
        run("weaken");
        // weaken leaves 5 health, food 2 and saturation 0; heal restores 20, 20 and 10.
        assertEquals(List.of(5.0, 2, 0f), List.of(steve.health, steve.foodLevel, steve.saturation));
        run("heal");
        assertEquals(List.of(20.0, 20, 10f), List.of(steve.health, steve.foodLevel, steve.saturation));
    }

    @Test
    void setupAllKillsSetsGamerulesAndHeals() {
        world.spawnEntity(new Location(world, 1, 0, 1), EntityType.GOAT);
        run("weaken");
        // setupAll runs the kill, the gamerule and the heal steps together: only Steve survives,
        // the End gamerule is set and his health is back to 20.
        run("setupAll");
        assertEquals(List.of(steve), server.entities);
        assertEquals("false", end.gamerules.get("doMobSpawning"));
        assertEquals(20.0, steve.health);
    }

    @Test
    void nightVisionGivesLevelTwoForALongTime() {
        run("nightVision");
        // 999999 ticks of Night Vision II, with neither ambient nor visible particles.
        assertEquals(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 1, false, false), steve.effects.get(PotionEffectType.NIGHT_VISION));
    }

    @Test
    void commandsNeedOperatorsAndIgnoreCase() {
        StandInEntity alex = server.join("Alex", false);
        int from = server.shown.size();
        // A non-operator's weaken is refused: health stays 20 and exactly one denial message is
        // sent.
        server.dispatchCommand((Player) alex, "weaken");
        assertEquals(20.0, alex.health);
        assertEquals(List.of("to Alex: §c[SAMPLE PLUGIN] You dont have permission to do this!"), shownSince(from));

        world.spawnEntity(new Location(world, 1, 0, 1), EntityType.GOAT);
        // The upper-case form still runs, so command names ignore case.
        run("KILLALL");
        assertEquals(List.of(), all(EntityType.GOAT));
    }

    @Test
    void theStartLoadsThePluginAndRunsTypedLinesAsSteve() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.in and System.out are swapped so the typed line can be fed in and the output
        // captured. The finally block restores them so later tests use the real streams.
        try {
            // The line keeps its leading slash, as a player would type it.
            System.setIn(new ByteArrayInputStream("/weaken\n".getBytes()));
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            StandInServer.main(new String[] {"target/classes"});
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        assertTrue(text.contains("to Steve: §6Hey! This Difficulty is made by ExampleCreator!"), text);
        // The status line carries the weakened values, so main joined Steve and ran the typed
        // command as him.
        assertTrue(text.contains("[Steve: health 5.0, food 2, saturation 0.0"), text);
    }
}
