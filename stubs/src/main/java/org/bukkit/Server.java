// Stand-in for the Minecraft (Bukkit) server: loads the plug-ins named on its command line, then reads console lines
// (join, op, as, kill, stop, or a command typed at the console) and prints one line for each thing that reaches someone.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final File dir;
    private final Consumer<String> out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print("[console] message: " + message);
        }

        // Grants every permission; Bukkit's console, though op, is refused a permission whose
        // default is false or not-op.
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server(File dir, Consumer<String> out) {
        this.dir = dir;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out::println);
        for (String arg : args) {
            server.load(arg);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && server.run(line); line = in.readLine()) {
        }
    }

    // loads the plug-in in this jar or folder, gives it plugins/<name>/ as data folder, and enables it
    public void load(String path) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(path).toURI().toURL()}, getClass().getClassLoader());
        YamlConfiguration description = YamlConfiguration.load(loader.findResource("plugin.yml"));
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(dir, "plugins/" + name), loader.findResource("config.yml"));
        YamlConfiguration section = description.getConfigurationSection("commands");
        if (section != null) {
            for (String command : section.getKeys(false)) {
                commands.put(command, new Command());
            }
        }
        pluginManager.enablePlugin(plugin);
        print("[server] enabled " + name + " " + description.getString("version"));
    }

    // runs one console line; false once it is "stop"
    public boolean run(String line) {
        String[] word = line.trim().split(" +", 3);
        try {
            switch (word[0]) {
                case "stop":
                    return false;
                case "join":
                    players.put(word[1], new Player(word[1], new World(word.length > 2 ? word[2] : "world")));
                    break;
                case "op":
                    player(word[1]).op = true;
                    break;
                case "as":
                    dispatchCommand(player(word[1]), word[2]);
                    break;
                case "kill":
                    Player victim = player(word[1]);
                    victim.killer = word.length > 2 ? player(word[2]) : null;
                    pluginManager.callEvent(new PlayerDeathEvent(victim));
                    break;
                default:
                    dispatchCommand(console, line);
            }
        } catch (RuntimeException e) {
            print("[server] error: " + e);
        }
        return true;
    }

    private Player player(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return players.get(name);
    }

    // prints a line without its colour codes
    public void print(String line) {
        out.accept(line.replaceAll("\u00a7.", ""));
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] args = line.trim().replaceFirst("^/", "").split(" +");
        Command command = commands.get(args[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        return command.getExecutor().onCommand(sender, command, args[0], Arrays.copyOfRange(args, 1, args.length));
    }

    public int broadcastMessage(String message) {
        print("[everyone] broadcast: " + message);
        return players.size();
    }

    /**
     * Only the exact name, in any case, finds a player here; Bukkit's getPlayer also returns the
     * online player whose name best matches the given start.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        return players.containsKey(name) ? players.get(name) : new OfflinePlayer(name);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }
}
