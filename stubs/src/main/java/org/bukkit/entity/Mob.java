// Stand-in for the server API's Mob interface (no registry here serves that API).
package org.bukkit.entity;

public interface Mob extends Entity {
}
