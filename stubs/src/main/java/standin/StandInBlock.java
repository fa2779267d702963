// Stand-in, not the real server: a plain host for the plugin, written from its calls (see README).
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

/** A block of a flat world: one never set is STONE below y 0 and AIR from y 0 up. */
public record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {
    @Override
    public Material getType() {
        return world.blocks.getOrDefault(this, y < 0 ? Material.STONE : Material.AIR);
    }

    @Override
    public void setType(Material type) {
        world.blocks.put(this, type);
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        setType(type);
    }

    @Override
    public org.bukkit.Location getLocation() {
        return new org.bukkit.Location(world, x, y, z);
    }

    @Override
    public StandInWorld getWorld() {
        return world;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public Collection<ItemStack> getDrops() {
        return new ArrayList<>(getType() == Material.AIR ? List.of() : List.of(new ItemStack(getType())));
    }
}
