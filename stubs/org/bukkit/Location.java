// Stand-in for the Bukkit server API.
package org.bukkit;

/**
 * Unlike Bukkit's mutable Location, this record has no pitch and no setters.
 */
public record Location(World getWorld, double getX, double getY, double getZ, float getYaw) {
    public Location(World world, double x, double y, double z) {
        this(world, x, y, z, 0);
    }

    public int getBlockX() {
        return (int) Math.floor(getX);
    }

    public int getBlockY() {
        return (int) Math.floor(getY);
    }

    public int getBlockZ() {
        return (int) Math.floor(getZ);
    }
}
