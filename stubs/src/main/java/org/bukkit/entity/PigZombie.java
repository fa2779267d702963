// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

public interface PigZombie extends Mob {
    void setBaby();

    void setAngry(boolean angry);

    void setAnger(int level);
}
