// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.entity;

public interface EnderDragon extends Mob {
    Phase getPhase();

    void setPhase(Phase phase);

    enum Phase {
        CIRCLING, FLY_TO_PORTAL, LAND_ON_PORTAL, DYING, ROAR_BEFORE_ATTACK, BREATH_ATTACK, SEARCH_FOR_BREATH_ATTACK_TARGET, LEAVE_PORTAL
    }
}
