package me.jalvovo.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

import standin.StandInBlock;
import standin.StandInEntity;
import standin.StandInServer;
import standin.StandInWorld;

/** A stand-in server with the plugin loaded from target/classes as the host loads it. */
abstract class PluginTest {
    final StandInServer server = new StandInServer();
    final StandInWorld world = server.worlds.get(0), nether = server.worlds.get(1), end = server.worlds.get(2);

    PluginTest() {
        try {
            server.load(new File("target/classes"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    List<StandInEntity> all(EntityType type) {
        return server.entities.stream().filter(e -> e.type == type).toList();
    }

    String lastShown() {
        return server.shown.get(server.shown.size() - 1);
    }

    List<String> shownSince(int from) {
        return server.shown.subList(from, server.shown.size());
    }

    /** Sets the block at y in each column of row z from x - 12 to x + 14: a trench or a channel. */
    void row(StandInWorld in, int x, int y, int z, Material type) {
        for (int i = x - 12; i <= x + 14; i++) new StandInBlock(in, i, y, z).setType(type);
    }

    /** Each mob stands on the ground of its own column: at rowY in row z, at otherY elsewhere. */
    void assertOnGround(List<StandInEntity> mobs, int z, double rowY, double otherY) {
        for (StandInEntity mob : mobs) {
            assertEquals(Math.floor(mob.getLocation().getZ()) == z ? rowY : otherY, mob.getLocation().getY(), mob.getLocation().toString());
        }
    }
}
