/*
 * Registers six test commands on a Bukkit server and routes each through a wrapper that checks
 * permission. constructor stores the Main plugin in a static field that addListener, addCommand
 * and the command classes all read, so it must run before any of them. addCommand reaches the
 * server's command map by reflection and registers a BukkitCommand wrapper that delegates to a
 * CustomCommand. Several commands work by dispatching vanilla commands as the sender, and setupAll
 * chains three of the registered ones.
 */
package me.jalvovo.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public abstract class ThisPlugin {

    /**
     * Null until constructor runs, so getPlugin returns null before then.
     */
    private static Main main;

    public static void constructor(Main main) {
        ThisPlugin.main = main;

        addCommand("killAll", new KillAllCommand());
        addCommand("setGamerules", new SetGamerulesCommand());
        addCommand("weaken", new WeakenSelfCommand());
        addCommand("heal", new HealCommand());
        addCommand("setupAll", new SetupAllCommand());
        addCommand("nightVision", new NightVisionCommand());

    }

    public static Plugin getPlugin() {
        return main;
    }

    public static void addListener(Listener listener) {
        main.getServer().getPluginManager().registerEvents(listener, main);
    }

    /**
     * Reflection failures are printed and swallowed, so a failed registration leaves just that
     * command absent and constructor goes on to the next.
     */
    public static void addCommand(String commandName, CustomCommand customCommand) {
        try {
            // The server's command map is not exposed by the API, so it is fetched reflectively
            Method getCommandMap = main.getServer().getClass().getMethod("getCommandMap");
            Object cmdmap = getCommandMap.invoke(main.getServer());
            // The method is looked up on the runtime class of the map, since invoke only returns
            // Object.
            Method register = cmdmap.getClass().getMethod("register", String.class, Command.class);

            // Every wrapper uses the same fixed permission node, so a sender can use either all
            // six commands or none.
            class CommandWrapper extends BukkitCommand {
                private CustomCommand command;

                public CommandWrapper(String name, CustomCommand command) {
                    super(name, "Command Description", "Command Usage", new ArrayList<>());
                    this.setPermission("permission.to.command");
                    this.command = command;
                }

                @Override
                public boolean execute(CommandSender sender, String alias, String[] args) {
                    // Returning true even on denial keeps Bukkit from also echoing the usage
                    // string.
                    if (!sender.hasPermission(this.getPermission())) {
                        sender.sendMessage(ChatColor.RED + "[SAMPLE PLUGIN] You dont have permission to do this!");
                        return true;
                    }
                    command.execute(sender, args);
                    return true;
                }

            }

            Command command = new CommandWrapper(commandName, customCommand);
            // The first argument of register is the fallback prefix, so the name doubles as its
            // own namespace, as in killAll:killAll.
            register.invoke(cmdmap, command.getName(), command);
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    private static class NightVisionCommand implements CustomCommand {

        @Override
        public void execute(CommandSender sender, String[] args) {
            // 999999 ticks at 20 per second is about 13.9 hours; amplifier 1 is level II; the two
            // false flags turn off ambient style and particles. Non-player senders get nothing.
            if (sender instanceof Player)
                ((Player) sender).addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, 999999, 1, false, false));
        }

    }

    private static class HealCommand implements CustomCommand {

        @Override
        public void execute(CommandSender sender, String[] args) {
            // Health 20 is ten hearts and food 20 is a full bar.
            if (sender instanceof Player) {
                ((Player) sender).setHealth(20);
                ((Player) sender).setFoodLevel(20);
                ((Player) sender).setSaturation(10);
            }
        }

    }

    private static class WeakenSelfCommand implements CustomCommand {

        @Override
        public void execute(CommandSender sender, String[] args) {
            // Leaves the player at 5 health (two and a half hearts) and 2 food.
            if (sender instanceof Player) {
                ((Player) sender).setHealth(5);
                ((Player) sender).setFoodLevel(2);
                ((Player) sender).setSaturation(0);
            }
        }

    }

    private static class SetupAllCommand implements CustomCommand {

        @Override
        public void execute(CommandSender sender, String[] args) {
            // Dispatching as the sender sends each step back through its wrapper's permission
            // check; nightVision and weaken are not part of the chain.
            main.getServer().dispatchCommand(sender, "killAll");
            main.getServer().dispatchCommand(sender, "setGamerules");
            main.getServer().dispatchCommand(sender, "heal");
        }

    }

    private static class KillAllCommand implements CustomCommand {

        @Override
        public void execute(CommandSender sender, String[] args) {
            // The selector matches every entity that is not a player, so dropped items and mobs go
            // too.
            main.getServer().dispatchCommand(sender, "kill @e[type=!minecraft:player]");
        }

    }

    private static class SetGamerulesCommand implements CustomCommand {

        @Override
        public void execute(CommandSender sender, String[] args) {
            // Together these freeze weather, time of day, fire spread and mob spawning.
            main.getServer().dispatchCommand(sender, "gamerule doWeatherCycle false");
            main.getServer().dispatchCommand(sender, "gamerule doDaylightCycle false");
            main.getServer().dispatchCommand(sender, "gamerule doFireTick false");
            main.getServer().dispatchCommand( sender, "gamerule doMobSpawning false");
        }

    }

    /**
     * Receives the arguments after the command label; none of the commands here read them.
     */
    public interface CustomCommand {
        void execute(CommandSender sender, String[] args);
    }
}
