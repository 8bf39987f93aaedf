// Stand-in for Minecraft's ProfileComponent (class_9296): the player profile (name, id, skin properties) of a head.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

public final class class_9296 {
    /** CODEC: {name?, id? (UUID string or 4 ints), properties?: [{name, value, signature?}]}, or just a name string. */
    public static final Codec<class_9296> field_49359 = class_2509.nbtCodec(class_9296::toNbt, class_9296::fromNbt);

    private final GameProfile profile;

    private class_9296(GameProfile profile) {
        this.profile = profile;
    }

    /** ofStatic */
    public static class_9296 method_73307(GameProfile profile) {
        return new class_9296(profile);
    }

    /** The profile; its id or name may be null when the data had none. */
    public GameProfile getGameProfile() {
        return profile;
    }

    public Optional<String> getName() {
        return Optional.ofNullable(profile.name());
    }

    public Optional<UUID> getId() {
        return Optional.ofNullable(profile.id());
    }

    static class_2520 toNbt(class_9296 component) {
        GameProfile p = component.profile;
        class_2487 nbt = new class_2487();
        if (p.name() != null) nbt.putString("name", p.name());
        if (p.id() != null) {
            long hi = p.id().getMostSignificantBits();
            long lo = p.id().getLeastSignificantBits();
            nbt.method_10566("id", new class_2520.NbtIntArray(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
        }
        // Each property is written with only its name and value, whereas Minecraft's profile codec
        // also writes each property's optional signature.
        if (!p.properties().isEmpty()) {
            class_2499 props = new class_2499();
            p.properties().forEach((name, value) -> {
                class_2487 prop = new class_2487();
                prop.putString("name", name);
                prop.putString("value", value);
                props.add(prop);
            });
            nbt.method_10566("properties", props);
        }
        return nbt;
    }

    static class_9296 fromNbt(class_2520 nbt) {
        if (nbt instanceof class_2520.NbtString s) return new class_9296(new GameProfile(null, s.value()));
        class_2487 c = nbt.method_68571().orElseThrow(() -> new IllegalArgumentException("Not a profile: " + nbt));
        String name = c.method_10558("name").orElse(null);
        UUID id = null;
        class_2520 idElement = c.method_10580("id");
        if (idElement != null) {
            if (idElement instanceof class_2520.NbtString s) {
                id = UUID.fromString(s.value());
            } else {
                int[] parts = class_2509.field_11560.getStream(idElement).getOrThrow()
                        .mapToInt(e -> e.method_68602().orElseThrow(() -> new IllegalArgumentException("Bad uuid part: " + e)))
                        .toArray();
                if (parts.length != 4) throw new IllegalArgumentException("A uuid has 4 ints: " + idElement);
                id = new UUID((long) parts[0] << 32 | parts[1] & 0xFFFFFFFFL, (long) parts[2] << 32 | parts[3] & 0xFFFFFFFFL);
            }
        }
        Map<String, String> properties = new LinkedHashMap<>();
        // This stub skips any signature in a property compound, whereas the game's codec reads it
        // into the property.
        for (class_2520 p : c.method_10554("properties").orElse(new class_2499())) {
            class_2487 prop = p.method_68571().orElseThrow(() -> new IllegalArgumentException("Bad profile property: " + p));
            properties.put(prop.method_10558("name").orElseThrow(() -> new IllegalArgumentException("Property without name")),
                    prop.method_10558("value").orElseThrow(() -> new IllegalArgumentException("Property without value")));
        }
        return new class_9296(new GameProfile(id, name, properties));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_9296 c && profile.equals(c.profile);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(profile);
    }

    @Override
    public String toString() {
        return "Profile{" + profile.name() + ", " + profile.id() + "}";
    }
}
