// Stand-in for KitPvPStatLossPrevention's API: the worlds listed under "protected worlds" in the installed plug-in's config.
package me.negative.kitpvprecoded.statlossprevention;

import java.util.List;

import org.bukkit.Bukkit;

public class StatLossPreventionAPI {
    public List<String> getProtectedWorlds() {
        return Bukkit.getPluginManager().getPlugin("KitPvPStatLossPrevention").getConfig().getStringList("protected worlds");
    }
}
