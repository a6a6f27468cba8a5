/*
 * Persists PlayerState by reflecting over its record components. Each state becomes a map from
 * component name to value, filed under its UUID. toYaml turns Optionals, BaseLocation, the
 * UUID-to-Instant map, Instants and UUIDs into YAML scalars and maps. fromYaml reverses this, and
 * load passes the values to the canonical constructor in component order.
 */
package games.dmg.spigotbase;

import java.io.IOException;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.UUID;

import org.yaml.snakeyaml.Yaml;

/** Stores every player's state in a YAML file, by UUID and component name. */
public record YamlBaseStateRepository(Path file) {
    /**
     * Declaration order, which is also the canonical constructor's parameter order that load
     * relies on.
     */
    private static final RecordComponent[] COMPONENTS = PlayerState.class.getRecordComponents();

    /** Returns every stored state, none when the file is missing. */
    public List<PlayerState> load() throws IOException {
        var states = new ArrayList<PlayerState>();
        try {
            // A missing file gives null, as does an empty one, since SnakeYAML loads an empty
            // document as null; either way no states are returned.
            Map<String, Map<String, Object>> entries = Files.exists(file) ? new Yaml().load(Files.readString(file))
                    : null;
            var types = Arrays.stream(COMPONENTS).map(RecordComponent::getType).toArray(Class<?>[]::new);
            for (var entry : entries == null ? Map.<String, Map<String, Object>>of().entrySet() : entries.entrySet()) {
                // Puts back the key that save removed, so every component has a value for the
                // constructor.
                entry.getValue().put("playerId", entry.getKey());
                // A component absent from the file reads as null, which fromYaml turns into
                // Optional.empty for an Optional and which stays null otherwise.
                states.add(PlayerState.class.getConstructor(types).newInstance(Arrays.stream(COMPONENTS)
                        .map(component -> fromYaml(component.getType(), entry.getValue().get(component.getName())))
                        .toArray()));
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Parse errors, bad casts and constructor failures are all reported as IOException.
            throw new IOException("Could not read " + file, e);
        }
        return states;
    }

    /** Writes all the states, leaving out empty optionals. */
    public void save(Collection<PlayerState> states) throws IOException {
        // Sorted by UUID string, so the same states always produce the same file.
        var entries = new TreeMap<String, Object>();
        try {
            for (var state : states) {
                var entry = new TreeMap<String, Object>();
                for (var component : COMPONENTS) {
                    var value = toYaml(component.getAccessor().invoke(state));
                    // Dropping nulls is how an empty Optional leaves no key at all.
                    if (value != null) {
                        entry.put(component.getName(), value);
                    }
                }
                // playerId becomes the entry's key rather than a field inside it.
                entries.put(entry.remove("playerId").toString(), entry);
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        // The absolute path makes sure a bare file name still has a parent directory to create.
        Files.createDirectories(file.toAbsolutePath().getParent());
        Files.writeString(file, new Yaml().dump(entries));
    }

    private static Object toYaml(Object value) {
        if (value instanceof Optional<?> optional) {
            return optional.map(YamlBaseStateRepository::toYaml).orElse(null);
        } else if (value instanceof BaseLocation base) {
            // A sorted copy keeps the keys in a fixed order in the file.
            return new TreeMap<>(Map.of("world", base.world(), "x", base.x(), "y", base.y(), "z", base.z()));
        } else if (value instanceof Map<?, ?> cooldowns) {
            var text = new TreeMap<String, String>();
            // The map's UUID keys and Instant values are written as strings, since YAML has no
            // such types.
            cooldowns.forEach((owner, until) -> text.put(owner.toString(), until.toString()));
            return text;
        }
        return value instanceof Instant || value instanceof UUID ? value.toString() : value;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Class<?> type, Object value) {
        // Numbers, booleans and the name come back as YAML wrote them.
        if (type == UUID.class) {
            return UUID.fromString((String) value);
        } else if (type == Map.class) {
            var cooldowns = new HashMap<UUID, Instant>();
            ((Map<String, String>) value).forEach((owner, until) ->
                    cooldowns.put(UUID.fromString(owner), Instant.parse(until)));
            return cooldowns;
        } else if (value instanceof Map<?, ?> base) {
            return Optional.of(new BaseLocation((String) base.get("world"), (Integer) base.get("x"),
                    (Integer) base.get("y"), (Integer) base.get("z")));
        }
        // Any other Optional holds an Instant string, and null gives an empty Optional;
        // Instant.MAX also round-trips.
        return type == Optional.class ? Optional.ofNullable((String) value).map(Instant::parse) : value;
    }
}
