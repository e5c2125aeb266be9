/*
 * Builds the text shown to players and the console. Each static method looks up one entry under
 * the "Messages." section of the plugin's messages configuration, fills its %…% placeholders with
 * the values passed in, and turns '&' colour codes into real colour codes. The plugin instance
 * lives in a static field that the constructor sets, so an instance must be created before any
 * method is called, or the first lookup throws a NullPointerException. Messages are fetched from
 * the plugin on each call, so nothing is cached here and whatever getMessages returns at that
 * moment is used.
 */
package org.privetix.ultimatepassivemode.classes;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;

public class MessagesManager implements Listener {

    //initialize plugin logic
    private static UltimatePassiveMode plugin;

    /**
     * The constructor overwrites the shared static reference each time it runs, so every static
     * method uses the plugin from the most recent construction.
     */
    public MessagesManager(UltimatePassiveMode plugin) {
        MessagesManager.plugin = plugin;
    }

    //method for "passive-enable" message with money simple placeholder
    public static String MessageEnable(String money){
        // If the key is absent and has no default, getString returns null, and the replace call
        // below throws a NullPointerException. The same holds for every other lookup here that
        // calls replace or replaceAll on the result.
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enable");
        // Placeholders are filled before colour translation, so '&' codes inside the inserted text
        // are coloured too. replace inserts the text literally, so a '$' or '\' in it is kept.
        return ChatColor.translateAlternateColorCodes('&', message.replace("%money%", money));
    }

    //method for "passive-disable" message with money placeholder
    public static String MessageDisable(String money){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-disable");
        // This uses the same literal replace as MessageEnable. For example, money "50" turns "Paid
        // %money%" into "Paid 50".
        return ChatColor.translateAlternateColorCodes('&', message.replace("%money%", money));
    }

    //method for "passive-enable-others" message with player simple placeholder
    public static String MessageEnableOthers(String usuario){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enable-others");
        // replaceAll reads its replacement as a regex replacement, so a '$' or '\' in the inserted
        // text is taken as a group reference or escape rather than copied. This differs from the
        // literal replace in MessageEnable. The %player% target has no regex metacharacters, so it
        // matches as written.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%player%", usuario));
    }

    //method for "passive-disable-others" message with player placeholder
    public static String MessageDisableOthers(String usuario){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-disable-others");
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%player%", usuario));
    }

    //method for "passive-toggle-in-cooldown" message with time simple placeholder
    public static String MessageCooldownEnable(Long secondsLeft){
        FileConfiguration messages = plugin.getMessages();
        // This reads the same key as MessageCooldownDisable, so the enable and disable cooldown
        // texts always come out identical.
        String message = messages.getString("Messages.passive-toggle-in-cooldown");
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%time%", secondsLeft.toString()));
    }

    //method for "passive-toggle-in-cooldown" message with time simple placeholder
    public static String MessageCooldownDisable(Long secondsLeft){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-toggle-in-cooldown");
        // toString is called on the boxed Long, so a null argument throws a NullPointerException.
        // A value of 12 is inserted as "12", with no unit added.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%time%", secondsLeft.toString()));
    }

    //method for "passive-command-doesnt-exist" message
    public static String MessageCommandNotFound(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-command-doesnt-exist");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "player-not-online" message
    public static String MessageNotOnline(String usuario){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.player-not-online");
        // The name is inserted exactly as given, through a literal replace.
        return ChatColor.translateAlternateColorCodes('&', message.replace("%offline_player%", usuario));
    }

    //method for "passive-no-arguments" message
    public static String MessageUseHelp(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-no-arguments");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "passive-reload" message
    public static String MessageReload(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-reload");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "passive-enabled-list" message
    public static String MessagePassiveEnabledList(String passiveEnabledUUIDs){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-list");
        // The argument is inserted whole. When it comes from a collection's toString it looks like
        // "[uuid1, uuid2]", or "[]" when the collection is empty.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%uuids%", passiveEnabledUUIDs));
    }

    //method for "on-pvp-passive-toggle-time" message
    public static String MessageOnPvPCooldown(Long secondsLeftPvP){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.on-pvp-passive-toggle-time");
        // This uses its own key, separate from the toggle-cooldown text, but shares the %time%
        // placeholder with it.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%time%", secondsLeftPvP.toString()));
    }

    //method for "passive-clear-list" message
    public static String MessagePassiveClearList(String passiveEnabledCount){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-clear-list");
        // The count arrives already converted to text. For example, clearing three players inserts
        // "3".
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%cleared_players%", passiveEnabledCount));
    }

    //method for "passive-not-enough-permissions" message
    public static String MessageNotEnoughPermissions(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-not-enough-permissions");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "command-denied-world-blacklisted" message
    public static String MessageCommandDeniedWorldBlacklisted(String world){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.command-denied-world-blacklisted");
        // The world name goes through replaceAll, so the '$' and '\' handling described for
        // MessageEnableOthers applies here too.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%world%", world));
    }

    //method for "passive-toggle-not-enough-money" message
    public static String MessageNotEnoughMoney(int price){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-toggle-not-enough-money");
        // price + "" gives the int's decimal text. For example, 250 becomes "250" and -5 becomes
        // "-5".
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%price%", price + ""));
    }

    //method for "passive-enabled-both" message
    public static String MessageEnabledBoth(String attacked, String attacker){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-both");
        // The replacements run in order, attacked first. If the attacked name itself contains
        // "%attacker_player%", the second pass replaces that copy as well.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%attacked_player%", attacked).replaceAll("%attacker_player%", attacker));
    }

    //method for "passive-enabled-attacked" message
    public static String MessageEnabledAttacked(String attacked, String attacker){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-attacked");
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%attacked_player%", attacked).replaceAll("%attacker_player%", attacker));
    }

    //method for "passive-enabled-attacker" message
    public static String MessageEnabledAttacker(String attacked, String attacker){
        // The substitution matches MessageEnabledBoth and only the key differs. Which of the two
        // players receives this text is decided outside this class.
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-attacker");
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%attacked_player%", attacked).replaceAll("%attacker_player%", attacker));
    }

    //method for "passive-enabled-cannot-hurt-mobs" message
    public static String MessageCannotHurtMobs(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-cannot-hurt-mobs");
        // There are no placeholders, so only colour translation is applied.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "passive-enabled-cannot-hurt-non-hostile-mobs" message
    public static String MessageCannotHurtNonHostileMobs(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-cannot-hurt-non-hostile-mobs");
        // There are no placeholders here either. The key only has to exist in the messages file.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "passive-already-enabled" message
    public static String MessagePassiveAlreadyEnabled(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-already-enabled");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "passive-already-disabled" message
    public static String MessagePassiveAlreadyDisabled(){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-already-disabled");
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    //method for "passive-newbie-enabled" message with string converted int simple placeholder
    public static String MessageNewbiePassiveEnabled(int time){

        // String.valueOf gives the plain decimal form, so 300 becomes "300". The number is
        // inserted as is, with no unit added.
        final String timeString = String.valueOf(time);

        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-newbie-enabled");
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%time%", timeString));
    }

    //method for "passive-enabled-on-blacklisted-world-change" message with two string placeholders
    public static String MessagePassiveEnabledOnBlacklistedWorldChange(String world, String worldfrom){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-on-blacklisted-world-change");
        // %world% is replaced before %world_from%. The first pattern cannot match inside the
        // second, because in "%world_from%" the word "world" is followed by '_' rather than '%'.
        // So world "nether" with worldfrom "lobby" fills both placeholders correctly.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%world%", world).replaceAll("%world_from%", worldfrom));
    }

    //method for "passive-enabled-on-whitelisted-world-return" message with two string placeholders
    public static String MessagePassiveEnabledOnWhitelistedWorldReturn(String world, String worldfrom){
        FileConfiguration messages = plugin.getMessages();
        String message = messages.getString("Messages.passive-enabled-on-whitelisted-world-return");
        // The substitution order is the same as in the blacklisted-world variant; only the
        // configuration key differs.
        return ChatColor.translateAlternateColorCodes('&', message.replaceAll("%world%", world).replaceAll("%world_from%", worldfrom));
    }
}
