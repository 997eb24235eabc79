// Stand-in for Bukkit's plug-in base class: its name, its config.yml in its data folder over the default one of its jar, and its commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
    private String name;
    private File configFile;
    private URL defaults;
    private YamlConfiguration config;

    // called by the server before it enables the plug-in
    public final void init(String name, File dataFolder, URL defaults) {
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        this.defaults = defaults;
    }

    public void onEnable() {
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Command getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            config = YamlConfiguration.load(configFile.exists() ? configFile.toURI().toURL() : null);
            config.setDefaults(YamlConfiguration.load(defaults));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            // A failed write throws here, unlike Bukkit, which logs it.
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        // With no default config this returns quietly, where Bukkit's saveResource throws
        // IllegalArgumentException.
        if (configFile.exists() || defaults == null) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream in = defaults.openStream()) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
