// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

import org.bukkit.DyeColor;

public interface Cat extends Mob {
    void setCatType(Type type);

    void setTamed(boolean tame);

    void setOwner(AnimalTamer tamer);

    void setCollarColor(DyeColor color);

    enum Type {
        TABBY
    }
}
