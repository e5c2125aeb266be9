// Stand-in for the server API's Event class (no registry here serves that API).
package org.bukkit.event;

public abstract class Event {
}
