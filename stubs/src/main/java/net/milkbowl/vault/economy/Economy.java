// Stand-in for the economy API's Economy interface (not on any registry reached here); the
// stand-in server registers an in-memory provider of it.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);
}
