/*
 * Starts the plug-in and writes its passive list back at shutdown. onEnable lays down config.yml
 * and messages.yml, loads the messages and the Config.enabled-worlds list into the static
 * enabledWorlds, and registers four listeners and the passive command executor, each given this
 * instance. It then fills the static set EntityDamagePassiveChecker.pvpDisabled from database.txt,
 * one UUID per line. GuardadoDatabase writes that set back to the same file and runs from
 * onDisable. setupEconomy is not called in this class; it stores the Economy provider in eco for
 * whoever calls it.
 */
package org.privetix.ultimatepassivemode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.privetix.ultimatepassivemode.classes.MessagesManager;
import org.privetix.ultimatepassivemode.commands.PassiveCommandExecutor;
import org.privetix.ultimatepassivemode.events.EntityDamagePassiveChecker;
import org.privetix.ultimatepassivemode.events.NewbieProtection;
import org.privetix.ultimatepassivemode.events.OnPvPCooldown;
import org.privetix.ultimatepassivemode.events.WorldChange;
import org.privetix.ultimatepassivemode.util.PlaceholderAPIFork;

/**
 * Main class: writes the default config.yml and messages.yml, registers the listeners, the
 * /passive command and the placeholders, and keeps the passive list in database.txt.
 */
public class UltimatePassiveMode extends JavaPlugin {

    //Prefijo de los mensajes del chat
    public static String nombrestatic = ChatColor.DARK_GRAY + "[" + ChatColor.GREEN + "UltimatePassiveMode" + ChatColor.DARK_GRAY + "]";
    /**
     * Instance copy of the prefix taken at construction; a later change to nombrestatic does not
     * reach it.
     */
    public String nombre = nombrestatic;

    //Ultimo cambio de modo de cada jugador, por nombre
    public HashMap<String, Long> cooldowns = new HashMap<>();
    /**
     * Null until setupEconomy succeeds.
     */
    public Economy eco;
    /**
     * Static and reassigned on every onEnable; null before the first one.
     */
    public static List<String> enabledWorlds;

    private FileConfiguration messages;
    /**
     * Assigned in onEnable; calling GuardadoDatabase before that throws a NullPointerException.
     */
    private File database;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Copied only when absent, so an edited messages.yml survives restarts; reloadMessages
        // below needs the file in place first.
        if (!new File(getDataFolder(), "messages.yml").exists()) {
            saveResource("messages.yml", false);
        }
        reloadMessages();
        enabledWorlds = getConfig().getStringList("Config.enabled-worlds");
        new MessagesManager(this);

        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(new EntityDamagePassiveChecker(this), this);
        pluginManager.registerEvents(new OnPvPCooldown(this), this);
        pluginManager.registerEvents(new NewbieProtection(this), this);
        pluginManager.registerEvents(new WorldChange(this), this);
        getCommand("passive").setExecutor(new PassiveCommandExecutor(this));

        // Cargar los jugadores guardados con el modo pasivo
        database = new File(getDataFolder(), "database.txt");
        // A blank or malformed line makes UUID.fromString throw IllegalArgumentException, and a
        // read error is rethrown unchecked; either one stops onEnable before the placeholders are
        // registered.
        try {
            if (database.exists()) {
                for (String uuid : Files.readAllLines(database.toPath())) {
                    // Adds to the set without clearing it, so UUIDs already in it stay.
                    EntityDamagePassiveChecker.pvpDisabled.add(UUID.fromString(uuid));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

        if (pluginManager.getPlugin("PlaceholderAPI") != null) {
            new PlaceholderAPIFork(this).register();
        }
    }

    @Override
    public void onDisable() {
        GuardadoDatabase();
    }

    public FileConfiguration getMessages() {
        return messages;
    }

    public void reloadMessages() {
        messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
    }

    //True solo si hay un proveedor de Economy registrado; lo guarda en eco
    public boolean setupEconomy() {
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        // Returns false both when nothing is registered and when the registration yields a null
        // provider; in the second case eco is set to null.
        if (rsp == null) {
            return false;
        }
        eco = rsp.getProvider();
        return eco != null;
    }

    //Guardar los UUID con el modo pasivo, uno por linea
    public void GuardadoDatabase() {
        try {
            // Truncates and rewrites the whole file from the set, so an empty set leaves an empty
            // file.
            Files.write(database.toPath(), EntityDamagePassiveChecker.pvpDisabled.stream().map(UUID::toString).toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
