package games.dmg.spigotbase;

/** Finds where a player can stand at a base; not written yet. */
public final class SafeBaseDestination {
}
