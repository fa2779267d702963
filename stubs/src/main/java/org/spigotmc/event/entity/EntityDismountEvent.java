// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Spigot's extends EntityEvent; this stub extends Event directly, with no handler list.
 */
public class EntityDismountEvent extends Event implements Cancellable {
    private final Entity entity;
    private final Entity dismounted;
    private boolean cancelled;

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    public EntityDismountEvent(Entity what, Entity dismounted) {
        this.entity = what;
        this.dismounted = dismounted;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getDismounted() {
        return dismounted;
    }
}
