// Stand-in for the server API's Listener interface (no registry here serves that API).
package org.bukkit.event;

public interface Listener {
}
