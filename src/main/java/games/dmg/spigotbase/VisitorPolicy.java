package games.dmg.spigotbase;

/** Decides whether a player may visit a base; not written yet. */
public final class VisitorPolicy {
}
