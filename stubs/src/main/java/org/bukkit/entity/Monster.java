// Stand-in for the server API's Monster interface (no registry here serves that API).
package org.bukkit.entity;

public interface Monster extends Mob {
}
