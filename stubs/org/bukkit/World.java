// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public record World(String getName, Map<List<Integer>, Block> blocks) {
    public World(String name) {
        this(name, new HashMap<>());
    }

    public Block getBlockAt(int x, int y, int z) {
        // Unvisited blocks are stone below y 64 and air from 64 up.
        return blocks.computeIfAbsent(List.of(x, y, z),
                key -> new Block(new Location(this, x, y, z), y < 64 ? Material.STONE : Material.AIR));
    }
}
