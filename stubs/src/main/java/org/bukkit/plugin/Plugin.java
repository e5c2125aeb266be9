// Stand-in for the server API's Plugin interface (no registry here serves that API).
package org.bukkit.plugin;

public interface Plugin {
}
