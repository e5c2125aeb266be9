// Stand-in for the server API's ServicesManager interface (no registry here serves that API); the
// stand-in server in package standin implements it.
package org.bukkit.plugin;

public interface ServicesManager {
    /** The registered provider of that service, or null when there is none. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
