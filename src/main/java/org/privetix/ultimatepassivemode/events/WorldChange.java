/*
 * Warns a passive player when a world change takes them into a world outside enabledWorlds, and
 * again when they come back from such a world into an enabled one. Players not in pvpDisabled get
 * no message.
 */
package org.privetix.ultimatepassivemode.events;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;
import org.privetix.ultimatepassivemode.classes.MessagesManager;

public class WorldChange implements Listener{

    private static UltimatePassiveMode plugin;
    public WorldChange(UltimatePassiveMode plugin){
            this.plugin = plugin;
    }
    
    @EventHandler
     public void onWorldChange(PlayerChangedWorldEvent e) {
        Player jugador = e.getPlayer();
        // getWorld() is the destination here, because the event fires after the move. The first
        // check fires on any arrival in a non-enabled world, even from another non-enabled one. A
        // move between two enabled worlds sends nothing.
        if((!plugin.enabledWorlds.contains(jugador.getWorld().getName())) && (EntityDamagePassiveChecker.pvpDisabled.contains(jugador.getUniqueId()))) {
            String textoPassiveEnabledOnBlacklistedWorldChange = MessagesManager.MessagePassiveEnabledOnBlacklistedWorldChange(jugador.getWorld().getName(),e.getFrom().getName());
            jugador.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoPassiveEnabledOnBlacklistedWorldChange);
        }
        else if(!plugin.enabledWorlds.contains(e.getFrom().getName()) && plugin.enabledWorlds.contains(jugador.getWorld().getName()) && EntityDamagePassiveChecker.pvpDisabled.contains(jugador.getUniqueId())) {
            String textoPassiveEnabledOnWhitelistedWorldReturn = MessagesManager.MessagePassiveEnabledOnWhitelistedWorldReturn(jugador.getWorld().getName(),e.getFrom().getName());
            jugador.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoPassiveEnabledOnWhitelistedWorldReturn);
        }
     }
	
}
