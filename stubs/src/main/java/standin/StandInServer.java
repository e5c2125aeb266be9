// Stand-in for a Minecraft server (the Bukkit API's host program, which cannot be had here): it
// loads one plug-in jar through its plugin.yml, hands the plug-in its commands, fires events at its
// listeners, and plays the players, mobs, economy and placeholder plug-ins from console lines.
// Usage: java -jar standin-server-1.0.jar PLUGIN_JAR [PLUGINS_FOLDER]; see README.md for the lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.yaml.snakeyaml.Yaml;

/**
 * Plays a Minecraft server for one plug-in: the constructor loads and enables it, console lines
 * drive joins, commands, hits, world changes, balances and placeholders, and events go straight to
 * the recorded handlers.
 */
public class StandInServer implements Server, PluginManager, ServicesManager {
    /** The economy and placeholder plug-ins that this server reports as present. */
    private static final Set<String> OTHER_PLUGINS = Set.of("Vault", "PlaceholderAPI");
    private static final Plugin OTHER_PLUGIN = new Plugin() { };

    public final JavaPlugin plugin;
    public final Console console = new Console();
    /** The registered economy provider; null when there is none. */
    public StandInEconomy economy = new StandInEconomy();
    final Set<String> ops = new HashSet<>();
    final Set<String> defaultPermissions = new HashSet<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    /** Loads the plug-in from its jar (or classes folder) and enables it. */
    @SuppressWarnings("unchecked")
    public StandInServer(File pluginJar, File pluginsFolder) throws Exception {
        Bukkit.setServer(this);
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, command) ->
                commands.put(name, new PluginCommand(String.valueOf(command.get("usage")))));
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((node, permission) -> {
            if (Boolean.TRUE.equals(permission.get("default"))) {
                defaultPermissions.add(node);
            }
        });
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(String.valueOf(description.get("version"))),
                new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(args[0]), new File(args.length > 1 ? args[1] : "plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank() && !line.trim().startsWith("#")) {
                try {
                    server.run(line.trim().split("\\s+"));
                } catch (Exception e) {
                    System.out.println("error: " + e);
                }
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Runs one console line, split into words. */
    void run(String[] words) throws Exception {
        String rest = String.join(" ", Arrays.copyOfRange(words, Math.min(2, words.length), words.length));
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 ? words[2] : "world");
            case "op" -> op(words[1]);
            case "as" -> command(words[1].equals("console") ? console : player(words[1]), rest);
            case "hit" -> System.out.println("hit " + (hit(words[1], words[2]).isCancelled() ? "cancelled" : "not cancelled"));
            case "shoot" -> {
                EntityDamageByEntityEvent event = shoot(words[1], words[2]);
                System.out.println("shot " + (event.isCancelled() ? "cancelled" : "not cancelled") + ", arrow "
                        + (((StandInEntity) event.getDamager()).isRemoved() ? "removed" : "not removed"));
            }
            case "world" -> changeWorld(words[1], words[2]);
            case "money" -> {
                if (words.length > 2) {
                    economy.setBalance(words[1], Double.parseDouble(words[2]));
                }
                System.out.println(words[1] + " has " + economy.balance(words[1]));
            }
            case "papi" -> System.out.println(PlaceholderAPI.setPlaceholders(player(words[1]), rest));
            case "wait" -> Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
            default -> System.out.println("unknown console line: " + String.join(" ", words));
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    private static World world(String name) {
        return () -> name;
    }

    /** NAME joins in that world; hasPlayedBefore is false on a name's first join in this run. */
    public StandInPlayer join(String name, String world) {
        StandInPlayer player = new StandInPlayer(this, name, world(world), players.containsKey(name.toLowerCase()));
        players.put(name.toLowerCase(), player);
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void op(String name) {
        ops.add(name.toLowerCase());
    }

    /** The sender runs "LABEL ARGS…"; when the executor returns false the sender gets the usage. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    /** A melee hit; each side is an online player, "zombie" or "cow". */
    public EntityDamageByEntityEvent hit(String damager, String victim) {
        World world = worldOf(damager, victim);
        return callEvent(new EntityDamageByEntityEvent(entity(damager, world), entity(victim, world)));
    }

    /** A hit through an arrow shot by a player, "zombie" or "dispenser" (a block). */
    public EntityDamageByEntityEvent shoot(String shooter, String victim) {
        World world = worldOf(shooter, victim);
        ProjectileSource source = shooter.equals("dispenser") ? new ProjectileSource() { } : (ProjectileSource) entity(shooter, world);
        return callEvent(new EntityDamageByEntityEvent(new StandInEntity.Arrow(source, world), entity(victim, world)));
    }

    public void changeWorld(String name, String world) {
        StandInPlayer player = player(name);
        World from = player.world;
        player.world = world(world);
        callEvent(new PlayerChangedWorldEvent(player, from));
    }

    private Entity entity(String name, World world) {
        return switch (name) {
            case "zombie" -> new StandInEntity.Zombie(world);
            case "cow" -> new StandInEntity.Cow(world);
            default -> player(name);
        };
    }

    /** The world of the first online player among the names: mobs stand beside that player. */
    private World worldOf(String... names) {
        for (String name : names) {
            if (players.containsKey(name.toLowerCase())) {
                return players.get(name.toLowerCase()).world;
            }
        }
        return world("world");
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Hands the event to every registered @EventHandler method that takes it. */
    private <E extends Event> E callEvent(E event) {
        // Handlers run in registration order, whereas Bukkit sorts them by EventPriority and skips
        // ignoreCancelled handlers for cancelled events.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception stops the remaining handlers and reaches the caller,
                    // whereas Bukkit logs it and goes on.
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
        return event;
    }

    static void deliver(List<String> messages, String name, String message) {
        String text = message.replaceAll(ChatColor.COLOR_CHAR + "[0-9a-fk-or]", "");
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored and only public methods are scanned, while Bukkit also
        // takes the listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        // The two known names share one empty Plugin object, unlike Bukkit, which returns the
        // loaded plug-in itself.
        return OTHER_PLUGINS.contains(name) ? OTHER_PLUGIN : null;
    }

    @Override
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        // Only the economy object can be found, whereas Bukkit returns the highest-priority
        // provider registered for the service.
        return service.isInstance(economy) ? new RegisteredServiceProvider<>(service.cast(economy)) : null;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ServicesManager getServicesManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Player getPlayer(String name) {
        // Matches the whole name, ignoring case, where Bukkit also falls back to an online name
        // starting with it.
        return players.get(name.toLowerCase());
    }

    /** The server console: it has every permission and keeps what it receives. */
    public static class Console implements ConsoleCommandSender {
        public final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            deliver(messages, "console", message);
        }

        @Override
        public String getName() {
            return "console";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }
}
