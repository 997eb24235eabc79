// Stand-in for the KitPvPStatLossPrevention plug-in: it only writes its config.yml, the list of protected worlds.
package me.negative.kitpvprecoded.statlossprevention;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        saveDefaultConfig();
    }
}
