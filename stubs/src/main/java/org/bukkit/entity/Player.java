// Stand-in for the server API's Player interface (no registry here serves that API).
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.projectiles.ProjectileSource;

public interface Player extends Entity, OfflinePlayer, CommandSender, ProjectileSource {
}
