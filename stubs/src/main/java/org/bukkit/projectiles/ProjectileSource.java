// Stand-in for the server API's ProjectileSource interface (no registry here serves that API).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
