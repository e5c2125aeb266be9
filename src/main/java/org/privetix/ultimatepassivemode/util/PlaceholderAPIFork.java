/*
 * Serves two PlaceholderAPI placeholders under the ultimatepassivemode identifier by checking the
 * player's UUID against the static sets in EntityDamagePassiveChecker and NewbieProtection, then
 * returning message text from the plugin's messages config. Returning true from persist keeps the
 * expansion registered when PlaceholderAPI reloads.
 */
package org.privetix.ultimatepassivemode.util;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;
import org.privetix.ultimatepassivemode.events.EntityDamagePassiveChecker;
import org.privetix.ultimatepassivemode.events.NewbieProtection;

public class PlaceholderAPIFork extends PlaceholderExpansion {

    private final UltimatePassiveMode plugin;

    public PlaceholderAPIFork(UltimatePassiveMode plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public boolean canRegister() {
        return true;
    }

    @Override
    public String getAuthor() {
        return "PluginDeveloper";
    }

    @Override
    public String getIdentifier() {
        return "ultimatepassivemode";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onPlaceholderRequest(Player player, String identifier) {

        // A request with no player gets an empty string, so the UUID sets are never read with a
        // null player.
        if (player == null) {
            return "";
        }

        if (identifier.equals("boolean")) {

            // Only pvpDisabled membership decides this result, so newbie protection alone still
            // yields the false message.
            if (EntityDamagePassiveChecker.pvpDisabled.contains(player.getUniqueId())) {
                return plugin.getMessages().getString("Messages.placeholderapi-boolean-true");
            }
            return plugin.getMessages().getString("Messages.placeholderapi-boolean-false");
        }

        if (identifier.equals("mode")) {

            // Newbie is checked first, so a player in both sets gets the newbie text, not the
            // passive one.
            if (NewbieProtection.isNewbie.contains(player.getUniqueId())) {
                return plugin.getMessages().getString("Messages.placeholderapi-mode-newbie");
            } else if (EntityDamagePassiveChecker.pvpDisabled.contains(player.getUniqueId())) {
                return plugin.getMessages().getString("Messages.placeholderapi-mode-passive");
            } else {
                return plugin.getMessages().getString("Messages.placeholderapi-mode-non-passive");
            }
        }

        // Any other identifier returns null, which PlaceholderAPI treats as an unknown
        // placeholder.
        return null;
    }
}
