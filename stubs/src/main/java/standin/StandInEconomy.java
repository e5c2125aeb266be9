// Part of the stand-in server, standing in for an economy plug-in (not on any registry reached
// here): balances by player, in memory.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import org.bukkit.OfflinePlayer;

public class StandInEconomy implements Economy {
    private final Map<UUID, Double> balances = new HashMap<>();

    public double balance(String name) {
        return balances.getOrDefault(StandInPlayer.uuid(name), 0.0);
    }

    public void setBalance(String name, double amount) {
        balances.put(StandInPlayer.uuid(name), amount);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return balances.getOrDefault(player.getUniqueId(), 0.0) >= amount;
    }

    /** Takes the amount only when the player has it. */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (has(player, amount)) {
            balances.merge(player.getUniqueId(), -amount, Double::sum);
        }
        return new EconomyResponse();
    }
}
