// Stand-in for the server API's Entity interface (no registry here serves that API).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.World;

public interface Entity {
    String getName();

    UUID getUniqueId();

    World getWorld();

    void remove();
}
