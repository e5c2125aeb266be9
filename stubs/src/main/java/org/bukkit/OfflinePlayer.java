// Stand-in for the server API's OfflinePlayer interface (no registry here serves that API).
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    boolean hasPlayedBefore();
}
