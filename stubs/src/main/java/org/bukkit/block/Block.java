// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Block {
    Material getType();

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    Location getLocation();

    World getWorld();

    int getY();

    Collection<ItemStack> getDrops();
}
