// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BOLD('l'), GOLD('6'), GREEN('a'), ITALIC('o'), LIGHT_PURPLE('d'), MAGIC('k'), RED('c'), RESET('r'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
