// Stand-in for the server API's Projectile interface (no registry here serves that API).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    /** A living entity, or a block such as a dispenser, that shot this projectile. */
    ProjectileSource getShooter();
}
