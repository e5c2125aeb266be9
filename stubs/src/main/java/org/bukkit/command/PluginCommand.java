// Stand-in for the server API's PluginCommand class (no registry here serves that API): a command
// of plugin.yml, handed to the executor that the plug-in sets on it.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
