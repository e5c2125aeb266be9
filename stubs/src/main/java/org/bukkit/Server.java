// Stand-in for the server API's Server interface (no registry here serves that API); the
// stand-in server in package standin implements it.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    PluginCommand getPluginCommand(String name);

    ConsoleCommandSender getConsoleSender();

    Player getPlayer(String name);
}
