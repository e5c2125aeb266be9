// Stand-in for the server API's ConsoleCommandSender interface (no registry here serves that API).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
