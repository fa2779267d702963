// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public interface Server {
    PluginManager getPluginManager();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    Collection<? extends Player> getOnlinePlayers();

    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);

    ConsoleCommandSender getConsoleSender();

    List<World> getWorlds();
}
