// Stand-in, not the real server: a plain host for the plugin, written from its calls (see README).
package standin;

import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** What an entity wears; a player's inventory is its armour slots. */
public class Equipment implements EntityEquipment, PlayerInventory {
    public ItemStack helmet, chestplate, boots;
    public float helmetDropChance = 0.085f, chestplateDropChance = 0.085f;

    @Override
    public void clear() {
        helmet = chestplate = boots = null;
    }

    @Override
    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    @Override
    public void setHelmetDropChance(float chance) {
        helmetDropChance = chance;
    }

    @Override
    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    @Override
    public void setChestplateDropChance(float chance) {
        chestplateDropChance = chance;
    }

    @Override
    public ItemStack getBoots() {
        return boots;
    }

    @Override
    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }

    @Override
    public void remove(ItemStack item) {
        if (helmet == item) helmet = null;
        if (chestplate == item) chestplate = null;
        if (boots == item) boots = null;
    }
}
