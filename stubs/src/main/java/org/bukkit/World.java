// Stand-in for the server API's World interface (no registry here serves that API).
package org.bukkit;

public interface World {
    String getName();
}
