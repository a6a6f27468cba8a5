package games.dmg.spigotbase;

/** The block where a base stands. */
public record BaseLocation(String world, int x, int y, int z) {
    /** Requires a world name. */
    public BaseLocation {
        if (world == null || world.isBlank()) {
            throw new IllegalArgumentException("base world is required");
        }
    }
}
