// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this event is not cancellable.
 */
public class FoodLevelChangeEvent extends Event {
    private final HumanEntity entity;
    private final int level;
    private final ItemStack item;

    public FoodLevelChangeEvent(HumanEntity what, int level, ItemStack item) {
        this.entity = what;
        this.level = level;
        this.item = item;
    }

    public HumanEntity getEntity() {
        return entity;
    }

    public int getFoodLevel() {
        return level;
    }

    public ItemStack getItem() {
        return item;
    }
}
