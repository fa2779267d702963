// Stand-in, not the real Spigot API: written from the plugin's calls (see README).
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Unlike Bukkit's, this event is not cancellable.
 */
public class PlayerBucketEmptyEvent extends Event {
    private final Player player;
    private final Block block;
    private final Material bucket;

    public PlayerBucketEmptyEvent(Player who, Block block, Material bucket) {
        this.player = who;
        this.block = block;
        this.bucket = bucket;
    }

    public Player getPlayer() {
        return player;
    }

    public Material getBucket() {
        return bucket;
    }

    public Block getBlock() {
        return block;
    }
}
