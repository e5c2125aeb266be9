package org.privetix.ultimatepassivemode.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.privetix.ultimatepassivemode.UltimatePassiveMode;
import org.privetix.ultimatepassivemode.classes.MessagesManager;
import org.privetix.ultimatepassivemode.events.EntityDamagePassiveChecker;
import org.privetix.ultimatepassivemode.events.OnPvPCooldown;

/**
 * Handles /passive and its subcommands help, enable, disable, reload, list and clearlist. Any
 * other first argument gets the not-found text, and no arguments at all gets the use-help text.
 */
public class PassiveCommandExecutor implements CommandExecutor {

    //initialize plugin class logic
    private UltimatePassiveMode plugin;

    public PassiveCommandExecutor(UltimatePassiveMode plugin) {
        this.plugin = plugin;
    }

    //Comprueba si ha sido un jugador o la consola quien ha ejecutado el comando
    public void ConsoleOrPlayer(CommandSender sender, String mensaje){
        // Non-player senders, such as a command block, get their reply on the server console
        // rather than back to themselves.
        if (sender instanceof Player) {
            sender.sendMessage(mensaje);
        } else {
            Bukkit.getConsoleSender().sendMessage(mensaje);
        }
    }

    //Comando /passive
    @Override
    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {

        Player player = null;

        // player stays null for any non-player sender. Every "player != null && ..." permission
        // check below is then false, so console senders skip it and go straight to the action.
        if (sender instanceof Player) player = (Player) sender;
        if (args.length > 0) {

            //Subcomando help
            if (args[0].equalsIgnoreCase("help")) {
                //Comprobar permisos
                if (player != null && (!(sender instanceof Player) || !player.hasPermission("ultimatepassivemode.help"))) {
                    // Returning false makes Bukkit also print the command's usage line after this
                    // message.
                    String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                    return false;
                } else { //Mostrar mensaje de ayuda
                    ConsoleOrPlayer(sender, ChatColor.YELLOW + "<------------" + ChatColor.GOLD + "[UltimatePassiveMode Help]" + ChatColor.YELLOW + "------------>");
                    ConsoleOrPlayer(sender, ChatColor.DARK_GREEN + "/passive enable" + ChatColor.GREEN + " (enables passive mode)");
                    ConsoleOrPlayer(sender, ChatColor.DARK_GREEN + "/passive disable" + ChatColor.GREEN + " (disables passive mode)");
                    ConsoleOrPlayer(sender, ChatColor.DARK_GREEN + "/passive reload" + ChatColor.GREEN + " (reload the plugin)");
                    ConsoleOrPlayer(sender, ChatColor.DARK_GREEN + "/passive list" + ChatColor.GREEN + " (list of all passive mode enabled players)");
                    ConsoleOrPlayer(sender, ChatColor.DARK_GREEN + "/passive clearlist" + ChatColor.GREEN + " (disables passive mode for all players)");
                    ConsoleOrPlayer(sender, ChatColor.DARK_GREEN + "/passive help" + ChatColor.GREEN + " (displays this message)");

                    return true;
                }
            }
            //Opcion enable
            if (args[0].equalsIgnoreCase("enable")) {

                // /passive enable -> Usar comando sin argumentos, para el propio jugador
                if (args.length == 1) {
                    // Toggling yourself needs a player, because state is keyed by the sender's
                    // UUID and cooldowns by the sender's name.
                    if (!(sender instanceof Player)) {
                        Bukkit.getConsoleSender().sendMessage(plugin.nombrestatic + ChatColor.RED + " No puedes ejecutar ese comando desde la consola");
                        return false;
                    }
                    //Comprobar permisos
                    if (player == null) {
                        String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                        return false;
                    }
                    //Comprobar permisos
                    if (sender instanceof Player && player.hasPermission("ultimatepassivemode.enable")) {

                        //Comprobar si el mundo está en la lista de mundos habilitados
                        if (!UltimatePassiveMode.enabledWorlds.contains(player.getWorld().getName())) {
                            // A world missing from Config.enabled-worlds ends the enable attempt
                            // here with no message and no charge.
                            return true;
                        }

                        //Comprobar si el jugador ya tiene el modo passive habilitado
                        else if (!EntityDamagePassiveChecker.pvpDisabled.contains(player.getUniqueId())) {

                            // Leer el tiempo de enfriamiento del archivo de configuración
                            int cooldownTime = plugin.getConfig().getInt("Config.passive-toggle-cooldown");

                            // Enfriamiento (evitar on/off spammer)
                            if (plugin.cooldowns.containsKey(sender.getName())) {
                                // Timestamps are stored in milliseconds and compared in whole
                                // seconds. For example, stored 10,500 ms, cooldown 30 and now
                                // 25,900 ms give 10 + 30 - 25 = 15 seconds left. A zero or
                                // negative result lets the toggle go ahead.
                                long secondsLeft = plugin.cooldowns.get(sender.getName()) / 1000 + cooldownTime - (System.currentTimeMillis() / 1000);
                                if (secondsLeft > 0) {
                                    // A toggle blocked by cooldown changes nothing and charges
                                    // nothing.
                                    sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + MessagesManager.MessageCooldownEnable(secondsLeft));
                                    // Darle cooldown
                                    return true;
                                }
                            }

                            // Leer el enfriamiento de la opcion while-pvp-passive-enable-cooldown
                            int cooldownTimeOnPvP = plugin.getConfig().getInt("Config.while-pvp-passive-enable-cooldown");

                            // Verificar el tiempo restante del cooldown de PvP
                            if (OnPvPCooldown.cooldownspvp.containsKey(sender.getName())) {
                                // Same seconds arithmetic, this time with the PvP cooldown map
                                // keyed by sender name. Only enabling checks this map; disabling
                                // does not.
                                long secondsLeftPvP = (OnPvPCooldown.cooldownspvp.get(sender.getName()) / 1000) + cooldownTimeOnPvP - (System.currentTimeMillis() / 1000);
                                if (secondsLeftPvP > 0) {
                                    sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + MessagesManager.MessageOnPvPCooldown(secondsLeftPvP));
                                    // Darle cooldown
                                    return true;
                                }
                            }

                            //Avoid error
                            if (plugin.setupEconomy()) {
                                // Verificar si podemos usar vault (el jugador posee suficiente dinero)
                                int price = plugin.getConfig().getInt("Config.passive-enable-money-cost"); //Get price
                                // Money is taken only when setupEconomy succeeds; otherwise the
                                // toggle is free. This comes after both cooldown checks, so a
                                // blocked attempt costs nothing. has is checked before
                                // withdrawPlayer so a balance is never drawn below the price.
                                if (plugin.eco.has(player, price)) {
                                    plugin.eco.withdrawPlayer(player, price); //Quitarle dinero al jugador
                                } else {
                                    // Without enough money the player is not added and nothing is
                                    // saved.
                                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + MessagesManager.MessageNotEnoughMoney(price)); //Mensaje de falta de dinero
                                    return true;
                                }
                            }
                            String costeEnable = plugin.getConfig().getString("Config.passive-enable-money-cost");
                            String textoEnable = MessagesManager.MessageEnable(costeEnable);
                            ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoEnable);
                            // The UUID is added only after payment succeeds. GuardadoDatabase then
                            // runs, so the saved state includes this change.
                            EntityDamagePassiveChecker.pvpDisabled.add(player.getUniqueId());
                            // Guardar el tiempo del cooldown del jugador
                            plugin.cooldowns.put(sender.getName(), System.currentTimeMillis());

                            // Guardar los valores en la base de datos
                            plugin.GuardadoDatabase();

                        } else {
                            String textoPassiveAlreadyEnabled = MessagesManager.MessagePassiveAlreadyEnabled();
                            ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoPassiveAlreadyEnabled);
                        }
                    }
                }

                // /passive enable -> Usar comando desde un jugador o consola, especificando el nombre del usuario
                else {
                    //Permisos incorrectos
                    if (player != null && (!(sender instanceof Player) || !player.hasPermission("ultimatepassivemode.enable.others"))) {
                        String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                        return false;
                    }
                    // Leer el nombre del jugador especificado en los argumentos
                    String usuario = args[1];
                    // Si el jugador está online
                    if (Bukkit.getPlayer(usuario) != null) {
                        // The others form skips the world, cooldown and cost checks. It reads only
                        // args[1] and ignores any further arguments. Bukkit.getPlayer is called
                        // again for the UUID, so the name must still resolve at that point.
                        String textoEnableOthers = MessagesManager.MessageEnableOthers(usuario);
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoEnableOthers);
                        // Añadir al jugador especificado a la lista de jugadores con el modo pasivo habilitado
                        EntityDamagePassiveChecker.pvpDisabled.add(Bukkit.getPlayer(usuario).getUniqueId());
                        // Guardar los valores en la base de datos
                        plugin.GuardadoDatabase();

                    } else {
                        String textNotOnline = MessagesManager.MessageNotOnline(usuario);
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textNotOnline);
                    }
                }
                // Every enable outcome that reaches here returns true, so Bukkit prints no usage
                // line.
                return true;
            }

            //Comando disable
            if (args[0].equalsIgnoreCase("disable")) {

                // /passive disable -> Usar comando sin argumentos, para el propio jugador
                if (args.length == 1) {
                    if (!(sender instanceof Player)) {
                        Bukkit.getConsoleSender().sendMessage(plugin.nombrestatic + ChatColor.RED + " No puedes ejecutar ese comando desde la consola");
                        return false;
                    }
                    //Permisos incorrectos
                    if (player == null) {
                        String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                        return false;
                    }
                    //Comprobar permisos
                    if (sender instanceof Player && player.hasPermission("ultimatepassivemode.disable")) {

                        //Comprobar si el mundo está en la lista de mundos habilitados
                        if (!UltimatePassiveMode.enabledWorlds.contains(player.getWorld().getName())) {
                            // Unlike enable, a disable refused for the world tells the player
                            // which world was refused.
                            String mensaje = MessagesManager.MessageCommandDeniedWorldBlacklisted(player.getWorld().getName());
                            ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + mensaje);
                            return true;
                        }
                        //Si pvpdisabled contiene el uuid
                        else if (EntityDamagePassiveChecker.pvpDisabled.contains(player.getUniqueId())) {

                            // Leer el tiempo de enfriamiento del archivo de configuración
                            int cooldownTime = plugin.getConfig().getInt("Config.passive-toggle-cooldown");

                            // Verificar si el jugador ya está en enfriamiento
                            if (plugin.cooldowns.containsKey(sender.getName())) {
                                // Same seconds arithmetic as for enabling, e.g. stored 10,500 ms,
                                // cooldown 30, now 25,900 ms leaves 15 seconds.
                                long secondsLeft = plugin.cooldowns.get(sender.getName()) / 1000 + cooldownTime - (System.currentTimeMillis() / 1000);
                                if (secondsLeft > 0) {
                                    sender.sendMessage(plugin.nombre + ChatColor.WHITE + " " + MessagesManager.MessageCooldownDisable(secondsLeft));
                                    // Darle cooldown
                                    return true;
                                }
                            }

                            // Guardar el tiempo del cooldown del jugador
                            plugin.cooldowns.put(sender.getName(), System.currentTimeMillis());

                            //Avoid error
                            if (plugin.setupEconomy()) {
                                // Verificar si podemos usar vault (el jugador posee suficiente dinero)
                                int price = plugin.getConfig().getInt("Config.passive-disable-money-cost"); //Get price
                                // The cooldown was stamped just above, before this payment check.
                                // A disable refused for lack of money therefore still starts the
                                // toggle cooldown.
                                if (plugin.eco.has(player, price)) {
                                    plugin.eco.withdrawPlayer(player, price); //Quitarle dinero al jugador
                                } else {
                                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + MessagesManager.MessageNotEnoughMoney(price)); //Mensaje de falta de dinero
                                    return true;
                                }
                            }
                            // Obtener el coste de desactivar el modo passive de la configuración
                            String costeDisable = plugin.getConfig().getString("Config.passive-disable-money-cost");
                            String textoDisable = MessagesManager.MessageDisable(costeDisable);
                            // The confirmation is sent before the UUID is removed and saved; the
                            // removal does not depend on the message.
                            ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoDisable);
                            //Borrar
                            EntityDamagePassiveChecker.pvpDisabled.remove(player.getUniqueId());

                            // Guardar los valores en la base de datos
                            plugin.GuardadoDatabase();

                        } else {
                            String textoPassiveAlreadyDisabled = MessagesManager.MessagePassiveAlreadyDisabled();
                            ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoPassiveAlreadyDisabled);
                        }
                    }
                }

                // /passive disable -> Usar comando desde un jugador o consola, especificando el nombre del usuario (off)
                else {
                    //Permisos incorrectos
                    if (player != null && (!(sender instanceof Player) || !player.hasPermission("ultimatepassivemode.disable.others"))) {
                        String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                        return false;
                    }

                    // Leer el nombre del jugador especificado en los argumentos
                    String usuario = args[1];
                    // Si el jugador está online
                    if (Bukkit.getPlayer(usuario) != null) {
                        // As with enabling others, no world, cooldown or cost check applies, and
                        // only args[1] is used.
                        String textoDisableOthers = MessagesManager.MessageDisableOthers(usuario);
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoDisableOthers);
                        // Remover el jugador de la lista de pvpDisabled
                        EntityDamagePassiveChecker.pvpDisabled.remove(Bukkit.getPlayer(usuario).getUniqueId());
                        // Guardar los valores en la base de datos
                        plugin.GuardadoDatabase();
                    } else {
                        String textNotOnline = MessagesManager.MessageNotOnline(usuario);
                        ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textNotOnline);
                    }
                }
                return true;
            }

            //Comando Reload
            if (args[0].equalsIgnoreCase("reload")) {
                //Comprobar permisos
                if (player != null && (!(sender instanceof Player) || !player.hasPermission("ultimatepassivemode.reload"))) {
                    String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                    return false;
                } else {
                    // Recargar el archivo de configuración
                    plugin.reloadConfig();
                    // Config and messages are reloaded before the confirmation is built, so the
                    // reply already uses the new text.
                    plugin.reloadMessages();  // Recargar también el archivo de mensajes
                    String message = MessagesManager.MessageReload();
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + message);

                    // Recargar la lista de mundos habilitados
                    UltimatePassiveMode.enabledWorlds = plugin.getConfig().getStringList("Config.enabled-worlds");
                    // The enabled-worlds list is replaced from the reloaded config. The passive
                    // set and both cooldown maps are left as they were.
                    return true;
                }
            }

            //Comando List
            if (args[0].equalsIgnoreCase("list")) {
                //Comprobar permisos
                if (player != null && (!(sender instanceof Player) || !player.hasPermission("ultimatepassivemode.list"))) {
                    String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                    return false;
                } else { //Todo correcto
                    // Obtener la lista de jugadores con el modo pasivo activado
                    String passiveEnabledUUIDs = EntityDamagePassiveChecker.pvpDisabled.toString();

                    // Mensaje con la lista de jugadores
                    String textoPassiveEnabledList = MessagesManager.MessagePassiveEnabledList(passiveEnabledUUIDs);
                    //Enviar mensaje
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoPassiveEnabledList);

                    return true;
                }
            }

            //Comando Clearlist
            if (args[0].equalsIgnoreCase("clearlist")) {
                //Comprobar permisos
                if (player != null && (!(sender instanceof Player) || !player.hasPermission("ultimatepassivemode.clearlist"))) {
                    String textoNotEnoughPermissions = MessagesManager.MessageNotEnoughPermissions();
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoNotEnoughPermissions);
                    return false;
                } else {
                    // Obtener la cantidad de jugadores que tenían el modo pasivo activado antes de borrarlos
                    String passiveEnabledCount = String.valueOf(EntityDamagePassiveChecker.pvpDisabled.size());

                    // Borrar la lista de jugadores con el modo pasivo activado
                    EntityDamagePassiveChecker.pvpDisabled.clear();

                    // Mensaje de confirmación con la cantidad de jugadores eliminados
                    String textoPassiveClearList = MessagesManager.MessagePassiveClearList(passiveEnabledCount);
                    // The count was taken before clear(), so it reports how many entries were
                    // removed, for example 3. Cooldown maps are not touched.
                    ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoPassiveClearList);
                    return true;
                }
            } else {
                //Si no encuentra el comando
                String textoCommandNotFound = MessagesManager.MessageCommandNotFound();
                ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoCommandNotFound);
            }
            return true;
        } else {
            //Si solo ha escrito "/passive" sin argumentos
            String textoUseHelp = MessagesManager.MessageUseHelp();
            // A bare /passive gets the use-help text and returns true.
            ConsoleOrPlayer(sender, plugin.nombre + ChatColor.WHITE + " " + textoUseHelp);
        }
        return true;
    }
}
