/*
 * Cancels entity-on-entity damage according to passive mode, which is held as a set of player
 * UUIDs shared with the other listeners. Each damage event first passes a world filter. It then
 * finds the attacking player, looking through a projectile to its shooter. It then falls into one
 * of three cases: player on player, player on non-player, or non-player on player. A cancelled
 * projectile hit also removes that projectile, and in the player-attacker cases the attacker gets
 * a message built by MessagesManager with plugin.nombre as prefix.
 */
package org.privetix.ultimatepassivemode.events;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;
import org.privetix.ultimatepassivemode.classes.MessagesManager;

public class EntityDamagePassiveChecker implements Listener{
	
    /**
     * Set by the constructor and read here for enabledWorlds, the config flags and the message
     * prefix.
     */
    private static UltimatePassiveMode plugin;
	
	public EntityDamagePassiveChecker(UltimatePassiveMode plugin){
		this.plugin = plugin;
	}
	
    /**
     * UUIDs of players in passive mode. NewbieProtection adds and removes entries, and WorldChange
     * reads them. The newbie timers remove entries from their own thread, so the set is concurrent.
     */
    public static Set<UUID> pvpDisabled = ConcurrentHashMap.newKeySet();	
	    	
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // The event is skipped only when neither the victim's world nor the damager's world is in
        // enabledWorlds, so one enabled side is enough to go on.
        if (!plugin.enabledWorlds.contains(e.getEntity().getWorld().getName())) {
            if (!plugin.enabledWorlds.contains(e.getDamager().getWorld().getName())) {  
                return;
            }      
	}
	Projectile projectile = null;
        boolean DamIsProj = false;
        if(e.getDamager() instanceof Projectile){
            DamIsProj = true;
            projectile = (Projectile)e.getDamager();
        }
        boolean DamIsPl = false;
        if(e.getDamager() instanceof Player){
            DamIsPl = true;
        }
        boolean RecIsPl = false;
        if(e.getEntity() instanceof Player){
            RecIsPl = true;
        }
        // A projectile counts as a player attack when its shooter is a player, so an arrow shot by
        // a passive player is handled the same way as a melee hit from that player.
        if(DamIsProj){
            if(projectile.getShooter() instanceof Player){
                DamIsPl = true;
            }
        }
        // damager stays null unless a player hit directly or shot the projectile, and DamIsPl is
        // true in exactly those cases, so the branches that use damager never see null.
        Player damager = null;
        if(DamIsProj){
            if(projectile.getShooter() instanceof Player){
                damager = (Player)projectile.getShooter();
            }
        }
        else{
            if (e.getDamager() instanceof Player){
                damager = (Player)e.getDamager();
            }
        }
        //both are player
        if (DamIsPl && RecIsPl) {
            Player jugador = (Player)e.getEntity();
            if (pvpDisabled.contains(damager.getUniqueId()) && pvpDisabled.contains(e.getEntity().getUniqueId())) {
                e.setCancelled(true);
                if (DamIsProj) {
                e.getDamager().remove(); 
                }
                String textoBoth = MessagesManager.MessageEnabledBoth(jugador.getName(), damager.getName());
                // Only the attacker is told, and the victim gets no message from this listener.
                damager.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoBoth);  
            }
            else if (pvpDisabled.contains(e.getEntity().getUniqueId()) && !pvpDisabled.contains(damager.getUniqueId())){
                e.setCancelled(true);
                if (DamIsProj) {
                e.getDamager().remove(); 
                }
                String textoAttacked = MessagesManager.MessageEnabledAttacked(jugador.getName(),damager.getName());
                damager.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoAttacked);  
            }
            else if (pvpDisabled.contains(damager.getUniqueId()) && !pvpDisabled.contains(e.getEntity().getUniqueId())) {
                e.setCancelled(true);
                 if (DamIsProj) {
                    e.getDamager().remove(); 
                }
                String textoAttacker = MessagesManager.MessageEnabledAttacker(jugador.getName(), damager.getName());
                damager.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoAttacker);  
            }
        }
        //only damager is player
        if (DamIsPl && !RecIsPl) {
                // With passive-player-damage-to-mob false, a passive player's hit on any
                // non-player is cancelled. With only passive-can-damage-non-hostile-mobs false,
                // hits on monsters go through and those on other mobs are cancelled.
                if (pvpDisabled.contains(damager.getUniqueId())) {
                    if (!plugin.getConfig().getBoolean("Config.passive-player-damage-to-mob")) {
                        e.setCancelled(true);
                        if (DamIsProj) {
                        e.getDamager().remove(); 
                        }
                        String textoCannotHurtMobs = MessagesManager.MessageCannotHurtMobs();
                        damager.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCannotHurtMobs);  
                    }
                    else if (!plugin.getConfig().getBoolean("Config.passive-can-damage-non-hostile-mobs") && !(e.getEntity() instanceof Monster)) {
                         e.setCancelled(true);
                        if (DamIsProj) {
                        e.getDamager().remove(); 
                        }
                        String textoCannotHurtNonHostileMobs = MessagesManager.MessageCannotHurtNonHostileMobs();
                        damager.sendMessage(plugin.nombre + ChatColor.WHITE + " " + textoCannotHurtNonHostileMobs);
                    }
                    else if (plugin.getConfig().getBoolean("Config.passive-can-damage-non-hostile-mobs")) {
                        if ((e.getEntity() instanceof Monster)) {
                            if (!plugin.getConfig().getBoolean("Config.passive-player-damage-to-mob")) {
                                e.setCancelled(true);
                                 if (DamIsProj) {
                                    e.getDamager().remove(); 
                                }
                            }
                        }
                    }
                            
                }
        }
        //only victim is player
        if (!DamIsPl && RecIsPl) {
                // Here the damager is anything other than a player or a player-shot projectile,
                // for example a mob or an arrow from a dispenser. So this setting gates all such
                // damage to a passive player, and no message is sent.
                if (pvpDisabled.contains(e.getEntity().getUniqueId())) {
                    if (!plugin.getConfig().getBoolean("Config.passive-mob-damage-to-player")) {
                        e.setCancelled(true);
                         if (DamIsProj) {
                        e.getDamager().remove(); 
                         }
                    }
                        
                }
        } 
    }
}
