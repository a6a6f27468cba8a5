/*
 * Holds config.yml's values after type and size checks. from throws IllegalArgumentException
 * naming the first bad key it meets. Lists with a fixed count are read by index elsewhere, so the
 * counts here bound those indices. Material lists are only checked for being strings here;
 * PluginSettingsValidator checks the names.
 */
package games.dmg.spigotbase;

import java.util.List;
import java.util.Map;

/** The settings of config.yml. */
public record PluginSettings(List<Integer> baseThresholds, List<Integer> sizeThresholds, List<Integer> baseRadius,
                             List<Integer> flightHeights, List<Integer> warmupThresholds,
                             List<Integer> cooldownThresholds, List<Integer> warmupSeconds,
                             List<Integer> cooldownMinutes, int setBaseCooldownMinutes, List<String> grassAndDirt,
                             List<String> stone, List<String> deepslate, List<String> obsidian) {
    /** Reads the config values, naming a missing or invalid key. */
    public static PluginSettings from(Map<String, Object> values) {
        // The pattern rejects a missing key and a non-integer value, as well as a negative one.
        if (!(values.get("set-base-cooldown-minutes") instanceof Integer minutes) || minutes < 0) {
            throw new IllegalArgumentException("set-base-cooldown-minutes must be a whole number, not negative");
        }
        // baseRadius has four entries, one for each size tier from 0 to 3. sizeThresholds has
        // three, one for each step up to size 3. baseThresholds has four, matching base tiers 1 to
        // 4.
        return new PluginSettings(list(values, "base-thresholds", 4, Integer.class),
                list(values, "size-thresholds", 3, Integer.class), list(values, "base-radius", 4, Integer.class),
                list(values, "flight-heights", 3, Integer.class), list(values, "warmup-thresholds", 3, Integer.class),
                list(values, "cooldown-thresholds", 4, Integer.class), list(values, "warmup-seconds", 4, Integer.class),
                list(values, "cooldown-minutes", 5, Integer.class), minutes,
                list(values, "grass-and-dirt", 0, String.class), list(values, "stone", 0, String.class),
                list(values, "deepslate", 0, String.class), list(values, "obsidian", 0, String.class));
    }

    private static <T> List<T> list(Map<String, Object> values, String key, int size, Class<T> type) {
        // A size of 0 takes a list of any length.
        if (!(values.get(key) instanceof List<?> list) || size > 0 && list.size() != size || !list.stream()
                .allMatch(item -> type.isInstance(item) && !(item instanceof Integer number && number < 0))) {
            // Replacing base-thresholds with [1, 2] fails the size check and yields
            // "base-thresholds must be a list of 4 whole numbers, none negative".
            throw new IllegalArgumentException(key + " must be a list of " + (size > 0 ? size + " " : "")
                    + (type == String.class ? "material names" : "whole numbers, none negative"));
        }
        // Items were all checked as instances of the type, so these casts cannot fail. The result
        // is an unmodifiable list.
        return list.stream().map(type::cast).toList();
    }
}
