// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final UUID id;
    private Location location;

    public Player(String name, Location location) {
        super(name);
        // Name-derived: the same name always yields the same id.
        this.id = UUID.nameUUIDFromBytes(name.getBytes());
        this.location = location;
    }

    public UUID getUniqueId() {
        return id;
    }

    public Location getLocation() {
        return location;
    }

    public void moveTo(Location to) {
        location = to;
    }
}
