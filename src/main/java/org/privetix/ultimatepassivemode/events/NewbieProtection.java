package org.privetix.ultimatepassivemode.events;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Timer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;
import org.privetix.ultimatepassivemode.classes.MessagesManager;

/**
 * When enabled in config, puts first-time joiners into passive mode and takes them out after a
 * configured number of seconds.
 */
public class NewbieProtection implements Listener{
    Timer timer;
    int timeenabled;
    // The timers change this set from their own thread, so it is concurrent.
    public static Set<UUID> isNewbie = ConcurrentHashMap.newKeySet();
	
    private static UltimatePassiveMode plugin;
    public NewbieProtection(UltimatePassiveMode plugin){
	this.plugin = plugin;
    }
    
    @EventHandler
    public void PlayerJoin(PlayerJoinEvent p){
        if (plugin.getConfig().getBoolean("Config.newbie-passive-auto-enable")) {
            Player player = p.getPlayer();
        // This is false only on the player's first join to the server.
        if (!player.hasPlayedBefore()) {
                
                TimerFunc(player);
                timer.start();
                String textoNewbiePassiveEnabled = MessagesManager.MessageNewbiePassiveEnabled(timeenabled);
                player.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoNewbiePassiveEnabled);
                // The player is added to the shared passive set, so the damage checker protects
                // them right away.
                EntityDamagePassiveChecker.pvpDisabled.add(player.getUniqueId());
                isNewbie.add(player.getUniqueId());
            }
        }
    }
    public void TimerFunc(Player player){
        timeenabled = plugin.getConfig().getInt("Config.newbie-passive-auto-enable-time");
        // This Swing timer ticks every 1000 ms, so timeenabled is in seconds. For example, a value
        // of 300 ends protection after about 300 ticks.
        // Each player's timer counts its own seconds and stops itself, so newbies who join close
        // together keep their full time.
        timer = new Timer(1000, new ActionListener() {
            int second = 0;
            @Override
            public void actionPerformed(ActionEvent e) {
                second++;
                if (second >= timeenabled) {
                    // The player leaves pvpDisabled if still in it. The newbie mark goes and the
                    // timer stops either way, also when the player left passive mode early.
                    if (EntityDamagePassiveChecker.pvpDisabled.contains(player.getUniqueId())) {
                        EntityDamagePassiveChecker.pvpDisabled.remove(player.getUniqueId());
                    }
                    isNewbie.remove(player.getUniqueId());
                    ((Timer) e.getSource()).stop();
                }
            }       
            });
    }
}
