// Stand-in for the server API's PluginManager interface (no registry here serves that API); the
// stand-in server in package standin implements it.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** The plug-in of that name when the server has it, else null. */
    Plugin getPlugin(String name);

    /** Hands each event to the listener's @EventHandler methods that take it. */
    void registerEvents(Listener listener, Plugin plugin);
}
