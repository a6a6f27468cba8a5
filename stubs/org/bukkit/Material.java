// Stand-in for the Bukkit server API.
package org.bukkit;

import java.util.Arrays;

public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, DEEPSLATE, OBSIDIAN;

    public static Material matchMaterial(String name) {
        // Bukkit also accepts a minecraft: prefix; this stub doesn't.
        return Arrays.stream(values()).filter(material -> material.name().equalsIgnoreCase(name)).findFirst()
                .orElse(null);
    }
}
