package games.dmg.spigotbase;

import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Material;

/** Checks the settings' material names. */
public final class PluginSettingsValidator {
    /** Returns the settings, or throws naming an unknown material. */
    public static PluginSettings validateMaterials(PluginSettings settings) {
        Stream.of(settings.grassAndDirt(), settings.stone(), settings.deepslate(), settings.obsidian())
                .flatMap(List::stream).filter(name -> Material.matchMaterial(name) == null).findFirst()
                .ifPresent(name -> {
                    throw new IllegalArgumentException("unknown material " + name);
                });
        return settings;
    }
}
