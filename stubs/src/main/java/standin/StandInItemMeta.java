// Stand-in, not the real server: a plain host for the plugin, written from its calls (see README).
package standin;

import org.bukkit.inventory.meta.Damageable;

/** The meta of every item: a display name and a damage. */
public class StandInItemMeta implements Damageable {
    public String displayName = "";
    public int damage;

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }
}
