// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;

public class EntityShootBowEvent extends Event {
    private final LivingEntity entity;

    public EntityShootBowEvent(LivingEntity shooter) {
        this.entity = shooter;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
