// Stand-in for the server API's PlayerChangedWorldEvent (no registry here serves that API).
package org.bukkit.event.player;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class PlayerChangedWorldEvent extends PlayerEvent {
    private final World from;

    public PlayerChangedWorldEvent(Player player, World from) {
        super(player);
        this.from = from;
    }

    /** The world that the player left; the player's own world is the new one. */
    public World getFrom() {
        return from;
    }
}
