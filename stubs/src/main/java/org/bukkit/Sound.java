// Stand-in for Bukkit's sounds: those that the plug-ins' configs name.
package org.bukkit;

public enum Sound {
    LEVEL_UP, ENDERDRAGON_GROWL, WITHER_SPAWN
}
