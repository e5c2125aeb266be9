/*
 * Records, by player name, the System.currentTimeMillis() time of combat hits in the shared static
 * cooldownspvp map. The attacker is found by looking through a projectile to its shooter when that
 * shooter is an entity. Player-on-player hits stamp both names. Mob hits stamp only the player
 * side, and only when the matching passive setting is false.
 */
package org.privetix.ultimatepassivemode.events;

import java.util.HashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;

public class OnPvPCooldown implements Listener {
	
	private static UltimatePassiveMode plugin;
    public OnPvPCooldown(UltimatePassiveMode plugin){
            this.plugin = plugin;
    }
    /**
     * Keys are player names and values are milliseconds. Each put overwrites the earlier time, so
     * a reader sees only the latest recorded hit.
     */
    public static HashMap<String, Long> cooldownspvp = new HashMap<String, Long>();
    
    @EventHandler
    public void onEntityDamageByEntityEvent(EntityDamageByEntityEvent e) {
        Projectile projectile = null;
        Entity damager = null;
        boolean DamIsProj = false;
        if (e.getDamager() instanceof Projectile) {
            DamIsProj = true;
            projectile = (Projectile) e.getDamager();
        }
        if(DamIsProj){
            // shooter may be a block (e.g. a dispenser) rather than an entity
            if (projectile.getShooter() instanceof Entity) {
                damager = (Entity)projectile.getShooter();
            }
        }
        else{
            damager = e.getDamager();
        }
        // For example, player A shooting player B with an arrow gives damager A, so A and B are
        // both stamped with the current time. These checks run in every world, with no
        // enabled-worlds filter.
        if (damager instanceof Player && e.getEntity() instanceof Player) {
            cooldownspvp.put(damager.getName(), System.currentTimeMillis());
            cooldownspvp.put(e.getEntity().getName(), System.currentTimeMillis());
        }
        else if (damager instanceof Mob && e.getEntity() instanceof Player) {
            if (!plugin.getConfig().getBoolean("Config.passive-mob-damage-to-player")) {
                cooldownspvp.put(e.getEntity().getName(), System.currentTimeMillis());
            }
        }
        else if (damager instanceof Player && e.getEntity() instanceof Mob) {
            if (!plugin.getConfig().getBoolean("Config.passive-player-damage-to-mob")) {
                cooldownspvp.put(damager.getName(), System.currentTimeMillis());
            }
        }
               
    }
}
