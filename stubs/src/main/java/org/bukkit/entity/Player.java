// Stand-in for an online player: each message, title and sound that reaches the player prints one line.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
    // set by the server's "op" and "kill" lines
    public boolean op;
    public Player killer;
    private final World world;

    public Player(String name, World world) {
        super(name);
        this.world = world;
    }

    public void show(String how, String text) {
        Bukkit.getServer().print("[" + getName() + "] " + how + ": " + text);
    }

    public void sendMessage(String message) {
        show("message", message);
    }

    /**
     * Any permission follows op alone here; Bukkit also applies each permission's default, so one
     * defaulting to true is granted to non-ops too.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public Player getKiller() {
        return killer;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location();
    }

    public void sendTitle(String title, String subtitle) {
        show("title", title + " / " + subtitle);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound", sound + " " + volume + " " + pitch);
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }
}
