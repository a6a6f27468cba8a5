package games.dmg.spigotbase;

/** Sets a player's tiers for an administrator; not written yet. */
public record AdminProgressionService(PluginSettingsProvider settings) {
}
