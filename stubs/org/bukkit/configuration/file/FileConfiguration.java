// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.Map;

public record FileConfiguration(Map<String, Object> values) {
    public Map<String, Object> getValues(boolean deep) {
        return values;
    }
}
