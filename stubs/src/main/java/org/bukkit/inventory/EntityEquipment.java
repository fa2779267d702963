// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.inventory;

public interface EntityEquipment {
    void clear();

    void setHelmet(ItemStack helmet);

    void setHelmetDropChance(float chance);

    void setChestplate(ItemStack chestplate);

    void setChestplateDropChance(float chance);

    ItemStack getBoots();

    void setBoots(ItemStack boots);
}
