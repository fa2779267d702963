package me.jalvovo.plugin;

import java.io.File;
import java.util.List;

import org.bukkit.entity.EntityType;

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
}
