// Stand-in for the server API's PluginDescriptionFile class (no registry here serves that API):
// what plugin.yml says of the plug-in.
package org.bukkit.plugin;

public final class PluginDescriptionFile {
    private final String version;

    public PluginDescriptionFile(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
