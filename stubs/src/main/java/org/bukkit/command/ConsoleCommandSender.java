// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
