/*
 * Plugin entry point: on enable it passes itself to ThisPlugin.constructor, then registers the
 * main listener and the ad command.
 */
package me.jalvovo.plugin;

import me.jalvovo.plugin.listener.mainListener;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        ThisPlugin.constructor(this);
        ThisPlugin.addListener(new mainListener());
        ThisPlugin.addCommand("ad", new AdCommand());
    }
    /**
     * Runs summonAd only for player senders; other senders get no reply, and args is unused.
     */
    private static class AdCommand implements ThisPlugin.CustomCommand {
        @Override public void execute(CommandSender sender, String[] args) {
            if (sender instanceof Player) CustomMethod.summonAd((Player) sender);
        }
    }
}
