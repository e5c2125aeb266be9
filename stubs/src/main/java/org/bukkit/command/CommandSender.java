// Stand-in for the server API's CommandSender interface (no registry here serves that API).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
