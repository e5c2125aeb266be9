// Stand-in for the server API's CommandExecutor interface (no registry here serves that API).
package org.bukkit.command;

public interface CommandExecutor {
    /** Returning false makes the server send the command's usage line to the sender. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
