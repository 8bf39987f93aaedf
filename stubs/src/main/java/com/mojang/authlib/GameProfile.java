// Stand-in for authlib's GameProfile: a player's id, name and signed properties (e.g. "textures").
package com.mojang.authlib;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

public record GameProfile(UUID id, String name, Map<String, String> properties) {
    public GameProfile {
        // Values are plain strings here, with no signatures, unlike authlib's Property entries.
        properties = Map.copyOf(properties);
    }

    public GameProfile(UUID id, String name) {
        this(id, name, Map.of());
    }

    /** The id an offline-mode server gives a player name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
