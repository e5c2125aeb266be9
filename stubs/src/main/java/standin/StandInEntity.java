// Part of the stand-in server (no Minecraft server can run here): an entity in a world, and the
// mobs and arrows that the console's hit and shoot lines make.
package standin;

import java.util.UUID;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Projectile;
import org.bukkit.projectiles.ProjectileSource;

/**
 * Entities whose remove() only sets a flag that isRemoved reads back, unlike Bukkit, where
 * remove() takes the entity out of its world.
 */
public class StandInEntity implements Entity {
    private final String name;
    private final UUID uuid;
    World world;
    private boolean removed;

    StandInEntity(String name, UUID uuid, World world) {
        this.name = name;
        this.uuid = uuid;
        this.world = world;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    static class Zombie extends StandInEntity implements Monster, ProjectileSource {
        Zombie(World world) {
            super("Zombie", UUID.randomUUID(), world);
        }
    }

    static class Cow extends StandInEntity implements Mob {
        Cow(World world) {
            super("Cow", UUID.randomUUID(), world);
        }
    }

    static class Arrow extends StandInEntity implements Projectile {
        private final ProjectileSource shooter;

        Arrow(ProjectileSource shooter, World world) {
            super("Arrow", UUID.randomUUID(), world);
            this.shooter = shooter;
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }
    }
}
