// Stand-in, not the real server: a plain host for the plugin, written from its calls (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityPortalEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/** The host: worlds, entities, commands, events and ticks, and the lines a person would see. */
public class StandInServer implements Server, PluginManager {
    /** The plugin.yml name of the plugin being made, for JavaPlugin.getName(). */
    public static String loadingName;

    public final List<String> shown = new ArrayList<>();
    public final List<StandInWorld> worlds = List.of(new StandInWorld(this, "world", World.Environment.NORMAL),
            new StandInWorld(this, "world_nether", World.Environment.NETHER), new StandInWorld(this, "world_the_end", World.Environment.THE_END));
    public final List<StandInEntity> entities = new ArrayList<>();
    public final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final CommandMap commandMap = new CommandMap();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            show("console: " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StandInServer() {
        Bukkit.setServer(this);
        NamespacedKey enderEye = NamespacedKey.fromString("ender_eye");
        recipes.put(enderEye, new ShapelessRecipe(enderEye, new ItemStack(Material.ENDER_EYE)).addIngredient(Material.BLAZE_POWDER).addIngredient(Material.ENDER_PEARL));
    }

    /** Loads each plugin named (a jar or a classes folder), lets Steve join, then runs each typed line as his command. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        for (String plugin : args) server.load(new File(plugin));
        StandInEntity steve = server.join("Steve", true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            server.dispatchCommand((Player) steve, line.startsWith("/") ? line.substring(1) : line);
            System.out.printf("[Steve: health %s, food %d, saturation %s, effects %s; %d entities; gamerules %s]%n", steve.health, steve.foodLevel,
                    steve.saturation, steve.effects.values(), server.entities.size(), server.worlds.get(0).gamerules);
            server.tick(20);
        }
        server.quit(steve);
    }

    public void show(String line) {
        System.out.println(line);
        shown.add(line);
    }

    /** Loads a plugin as the host does: plugin.yml, then its main class, made and enabled. */
    public Plugin load(File jarOrFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        Map<String, String> yml = new HashMap<>();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] pair = line.split(":", 2);
                if (pair.length == 2) yml.put(pair[0].trim(), pair[1].trim());
            }
        }
        loadingName = yml.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    // Players

    public StandInEntity join(String name, boolean op) {
        StandInEntity player = StandInEntity.make(EntityType.PLAYER);
        player.name = name;
        player.op = op;
        player.location = spawnLocation();
        entities.add(player);
        callEvent(new PlayerJoinEvent((Player) player));
        return player;
    }

    private Location spawnLocation() {
        return new Location(worlds.get(0), 0.5, 0, 0.5);
    }

    public void quit(StandInEntity player) {
        callEvent(new PlayerQuitEvent((Player) player));
        entities.remove(player);
    }

    /** Brings a dead player back at its bed spawn, if it has one, else at the world's spawn. */
    public void respawn(StandInEntity player) {
        Location at = player.bedSpawn != null ? player.bedSpawn.clone() : spawnLocation();
        player.dead = false;
        player.health = 20;
        // The player is moved before the event fires, so a handler's change to the respawn
        // location has no effect; Bukkit uses the location the event ends with.
        player.teleport(at);
        callEvent(new PlayerRespawnEvent((Player) player, at, player.bedSpawn != null));
    }

    /** An entity steps into a portal: it goes to the given place unless the event is cancelled. */
    public void portal(StandInEntity entity, Location to) {
        Event event = entity instanceof Player player ? new PlayerPortalEvent(player) : new EntityPortalEvent(entity);
        callEvent(event);
        // The caller fixes the destination and the event carries none, so handlers cannot redirect
        // the entity as they can in Bukkit.
        if (!((Cancellable) event).isCancelled()) entity.teleport(to);
    }

    StandInEntity spawn(Location location, EntityType type) {
        StandInEntity entity = StandInEntity.make(type);
        entity.location = location.clone();
        if (entity instanceof LivingEntity living) {
            CreatureSpawnEvent event = new CreatureSpawnEvent(living);
            callEvent(event);
            entity.dead = event.isCancelled();
        }
        if (!entity.dead) entities.add(entity);
        return entity;
    }

    // Ticks

    public void schedule(BukkitRunnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, ticks + Math.max(1, delay), period));
    }

    /** Each tick adds 1 to every world's time, then runs the tasks that are due, in the order scheduled. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            worlds.forEach(w -> w.setTime(w.getTime() + 1));
            for (Task task : new ArrayList<>(tasks)) {
                if (!task.runnable.isCancelled() && task.due == ticks) {
                    task.runnable.run();
                    task.due += task.period;
                }
                if (task.runnable.isCancelled() || task.due <= ticks) tasks.remove(task);
            }
        }
    }

    private static final class Task {
        final BukkitRunnable runnable;
        final long period;
        long due;

        Task(BukkitRunnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    // Commands

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public static class CommandMap {
        private final Map<String, Command> commands = new HashMap<>();

        public boolean register(String fallbackPrefix, Command command) {
            commands.put(command.getName().toLowerCase(), command);
            commands.put((fallbackPrefix + ":" + command.getName()).toLowerCase(), command);
            return true;
        }

        public Command getCommand(String name) {
            return commands.get(name.toLowerCase());
        }
    }

    /** A registered command, else the two vanilla commands the plugin sends, else "Unknown command". */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commandMap.getCommand(words[0]);
        if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        // Among vanilla commands, only this exact line and a three-word gamerule are understood;
        // the real server runs any vanilla command.
        if (commandLine.equals("kill @e[type=!minecraft:player]")) {
            new ArrayList<>(entities).stream().filter(e -> !(e instanceof Player)).forEach(StandInEntity::remove);
            return true;
        }
        if (words[0].equals("gamerule") && words.length == 3) {
            worlds.forEach(w -> w.gamerules.put(words[1], words[2]));
            return true;
        }
        sender.sendMessage("Unknown command");
        return false;
    }

    // Events

    private record Handler(Listener listener, Method method) {
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, while Bukkit also registers non-public handlers
        // declared in the listener's own class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        // Handlers run in the order they were registered, with no EventPriority ordering and no
        // ignoreCancelled skipping as in Bukkit.
        for (Handler handler : new ArrayList<>(handlers)) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                // A handler's exception ends the event here and reaches the caller, unlike Bukkit,
                // which logs it and goes on to the next handler.
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // Server

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public List<Player> getOnlinePlayers() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    @Override
    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(((ShapelessRecipe) recipe).getKey(), recipe) == null;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<>(worlds);
    }
}
