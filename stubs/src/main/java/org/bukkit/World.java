// Stand-in for a world: its name, and sounds played to everyone in it.
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[world " + name + "] sound: " + sound + " " + volume + " " + pitch);
    }
}
