// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface DragonFireball extends Entity {
    void setDirection(Vector direction);
}
