// Stand-in for Bukkit's YAML configuration and its sections, over snakeyaml: a path's keys are split on '.',
// a value missing from the file is taken from the defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private final Map<String, Object> map;
    private YamlConfiguration defaults;

    private YamlConfiguration(Map<String, Object> map) {
        this.map = map;
    }

    // reads the YAML at this address; none gives an empty configuration
    public static YamlConfiguration load(URL url) throws IOException {
        if (url == null) {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
        try (InputStream in = url.openStream()) {
            return new YamlConfiguration(withStringKeys(new Yaml().load(in)));
        }
    }

    private static Map<String, Object> withStringKeys(Object yaml) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (yaml instanceof Map<?, ?> yamlMap) {
            yamlMap.forEach((key, value) -> map.put(String.valueOf(key), value instanceof Map ? withStringKeys(value) : value));
        }
        return map;
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(map, writer);
        }
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    public YamlConfiguration options() {
        return this;
    }

    // with true, copies into this configuration each default value that it lacks
    public YamlConfiguration copyDefaults(boolean copy) {
        if (copy && defaults != null) {
            copy(defaults.map, map);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private static void copy(Map<String, Object> from, Map<String, Object> into) {
        from.forEach((key, value) -> {
            if (value instanceof Map && into.get(key) instanceof Map) {
                copy((Map<String, Object>) value, (Map<String, Object>) into.get(key));
            } else {
                into.putIfAbsent(key, value);
            }
        });
    }

    public Object get(String path) {
        Object value = map;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            values.forEach(value -> list.add(String.valueOf(value)));
        }
        return list;
    }

    public int getInt(String path) {
        return get(path) instanceof Number number ? number.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * The new section gets no defaults, so a key missing from it reads as null, while Bukkit's
     * section falls back to the root's defaults under its full path.
     */
    @SuppressWarnings("unchecked")
    public YamlConfiguration getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> section ? new YamlConfiguration((Map<String, Object>) section) : null;
    }

    /**
     * deep is ignored and only this level's keys are returned; Bukkit with true also lists every
     * nested path.
     */
    public Set<String> getKeys(boolean deep) {
        return map.keySet();
    }
}
