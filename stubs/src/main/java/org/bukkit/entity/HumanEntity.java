// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, AnimalTamer {
    GameMode getGameMode();

    PlayerInventory getInventory();

    void setFoodLevel(int value);

    void setSaturation(float value);
}
