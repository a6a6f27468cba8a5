package games.dmg.spigotbase;

/** The teleport warm-up and cooldowns; not written yet. */
public record TeleportPolicy(PluginSettingsProvider settings) {
}
