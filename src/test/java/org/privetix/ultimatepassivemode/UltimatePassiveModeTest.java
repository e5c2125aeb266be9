/*
 * Runs the plug-in end to end inside StandInServer, built from target/classes with a temporary
 * plugins folder, and checks the chat lines each sender receives, the passive set, the economy
 * balances and the files on disk. The passive, newbie and PvP-cooldown collections are static and
 * outlive each server, so start empties them before every test; otherwise one test's players would
 * leak into the next. Each test starts with Alice and Bob in world, Alice holding 500, and newbie
 * auto-enable turned off through set, which edits config.yml and reloads it. Tests of cooldowns
 * and newbie timers sleep in real time.
 */
package org.privetix.ultimatepassivemode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.privetix.ultimatepassivemode.events.EntityDamagePassiveChecker;
import org.privetix.ultimatepassivemode.events.NewbieProtection;
import org.privetix.ultimatepassivemode.events.OnPvPCooldown;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;

/** Drives the plug-in through the stand-in server, as its console lines do. */
class UltimatePassiveModeTest {
    /**
     * The prefix as recorded messages begin, followed by one space.
     */
    private static final String PREFIX = "[UltimatePassiveMode] ";
    /**
     * Expected right after a refusal message: the executor returned false, so the server appended
     * the command's usage line.
     */
    private static final String USAGE = "/passive [help|enable|disable|reload|list|clearlist] [player]";

    /**
     * A fresh folder for each test, so config.yml and database.txt never carry over between tests.
     */
    @TempDir
    Path plugins;
    StandInServer server;
    Path dataFolder;
    StandInPlayer alice;
    StandInPlayer bob;

    @BeforeEach
    void start() throws Exception {
        // Cleared before the new server starts, because the static sets still hold the previous
        // test's entries.
        EntityDamagePassiveChecker.pvpDisabled.clear();
        NewbieProtection.isNewbie.clear();
        OnPvPCooldown.cooldownspvp.clear();
        server = new StandInServer(new File("target/classes"), plugins.toFile());
        dataFolder = plugins.resolve("UltimatePassiveMode");
        set("newbie-passive-auto-enable", "false");
        alice = server.join("Alice", "world");
        bob = server.join("Bob", "world");
        // Enough for the costs traced below: an enable of 100 leaves 400, a disable of 50 leaves
        // 450.
        server.economy.setBalance("Alice", 500);
    }

    /** Sets a Config key in the data folder's config.yml and reloads it, as an admin would. */
    void set(String key, String value) throws IOException {
        Path config = dataFolder.resolve("config.yml");
        // The key is a regex matched anywhere in a line, so a key that ends another key would
        // change both; a key not present leaves the file unchanged without any error.
        Files.writeString(config, Files.readString(config).replaceAll(key + ": .*", key + ": " + value));
        server.plugin.reloadConfig();
    }

    static String last(List<String> messages) {
        // Throws IndexOutOfBoundsException on an empty list, so it is only used after a step that
        // sends a message.
        return messages.get(messages.size() - 1);
    }

    boolean passive(StandInPlayer player) {
        // Reads the same static set that database.txt is loaded into and saved from.
        return EntityDamagePassiveChecker.pvpDisabled.contains(player.getUniqueId());
    }

    @Test
    void startWritesDefaultFilesAndReadsEnabledWorlds() {
        assertTrue(Files.exists(dataFolder.resolve("config.yml")));
        assertTrue(Files.exists(dataFolder.resolve("messages.yml")));
        // The default list; world_other, used by later tests, lies outside it.
        assertEquals(List.of("world", "world_nether", "world_the_end"), UltimatePassiveMode.enabledWorlds);
        server.command(server.console, "passive");
        assertEquals(PREFIX + "Use /passive help to see the commands", last(server.console.messages));
    }

    @Test
    void passiveWithoutArgumentsGivesUseHelp() {
        server.command(alice, "passive");
        assertEquals(List.of(PREFIX + "Use /passive help to see the commands"), alice.messages);
    }

    @Test
    void helpListsTheSubcommands() {
        server.command(alice, "passive help");
        assertEquals(7, alice.messages.size());
        assertEquals("<------------[UltimatePassiveMode Help]------------>", alice.messages.get(0));
        assertEquals("/passive clearlist (disables passive mode for all players)", alice.messages.get(5));
    }

    @Test
    void enableChargesAndSaves() throws IOException {
        server.command(alice, "passive enable");
        // 500 − 100 leaves the 400 checked below.
        assertEquals(PREFIX + "Passive mode enabled (cost: 100)", last(alice.messages));
        assertTrue(passive(alice));
        assertEquals(400, server.economy.balance("Alice"));
        // The file already holds the UUID, so the toggle saves at once rather than only at
        // shutdown.
        assertEquals(List.of(alice.getUniqueId().toString()), Files.readAllLines(dataFolder.resolve("database.txt")));
        server.command(alice, "passive enable");
        // A repeated enable is refused before any charge: the balance stays 400.
        assertEquals(PREFIX + "Passive mode is already enabled", last(alice.messages));
        assertEquals(400, server.economy.balance("Alice"));
    }

    @Test
    void consoleEnablesAnotherPlayer() {
        server.command(server.console, "passive enable Bob");
        assertEquals(PREFIX + "Passive mode enabled for Bob", last(server.console.messages));
        assertTrue(passive(bob));
    }

    @Test
    void disableChargesAndSaves() throws IOException {
        // The console enable is free, so only the disable's 50 comes off: 500 − 50 = 450.
        server.command(server.console, "passive enable Alice");
        server.command(alice, "passive disable");
        assertEquals(PREFIX + "Passive mode disabled (cost: 50)", last(alice.messages));
        assertFalse(passive(alice));
        assertEquals(450, server.economy.balance("Alice"));
        // An empty set is saved as an empty file, which reads back as an empty list.
        assertEquals(List.of(), Files.readAllLines(dataFolder.resolve("database.txt")));
        server.command(alice, "passive disable");
        assertEquals(PREFIX + "Passive mode is already disabled", last(alice.messages));
    }

    @Test
    void consoleDisablesAnotherPlayer() {
        server.command(server.console, "passive enable Bob");
        server.command(server.console, "passive disable Bob");
        assertEquals(PREFIX + "Passive mode disabled for Bob", last(server.console.messages));
        assertFalse(passive(bob));
    }

    @Test
    void reloadRereadsConfigAndMessages() throws IOException {
        Path messages = dataFolder.resolve("messages.yml");
        Files.writeString(messages, Files.readString(messages).replace("Config and messages reloaded", "Reloaded!"));
        Path config = dataFolder.resolve("config.yml");
        // This literal match needs the default file's four-space indent and \n line endings;
        // otherwise the file is unchanged and the list assertion below fails.
        Files.writeString(config, Files.readString(config).replace("    - world_the_end\n", "    - arena\n"));
        server.command(server.console, "passive reload");
        assertEquals(PREFIX + "Reloaded!", last(server.console.messages));
        // Reload rebuilds the static enabledWorlds, not only the configuration.
        assertEquals(List.of("world", "world_nether", "arena"), UltimatePassiveMode.enabledWorlds);
    }

    @Test
    void listShowsPassiveUuids() {
        server.command(alice, "passive enable");
        server.command(server.console, "passive list");
        // The list shows UUIDs, not player names, in square brackets.
        assertEquals(PREFIX + "Players in passive mode: [" + alice.getUniqueId() + "]", last(server.console.messages));
    }

    @Test
    void clearlistTakesEveryoneOutWithTheCount() {
        server.command(server.console, "passive enable Alice");
        server.command(server.console, "passive enable Bob");
        server.command(server.console, "passive clearlist");
        assertEquals(PREFIX + "Passive mode disabled for 2 players", last(server.console.messages));
        assertTrue(EntityDamagePassiveChecker.pvpDisabled.isEmpty());
    }

    @Test
    void unknownSubcommandMissingPermissionAndConsoleSelfToggle() {
        server.command(alice, "passive foo");
        assertEquals(PREFIX + "That subcommand does not exist, see /passive help", last(alice.messages));
        server.command(bob, "passive reload");
        // Bob lacks the reload permission: the refusal is followed by USAGE.
        assertEquals(List.of(PREFIX + "You do not have permission to do that", USAGE), bob.messages);
        server.command(server.console, "passive enable");
        // Without a player name the console cannot toggle anyone and is refused, followed by
        // USAGE.
        assertEquals(List.of(PREFIX + "No puedes ejecutar ese comando desde la consola", USAGE), server.console.messages);
    }

    @Test
    void pvpAgainstAPassivePlayerIsCancelled() {
        server.command(alice, "passive enable");
        // The hit on a passive player is cancelled and the attacker, not the victim, is told.
        assertTrue(server.hit("Bob", "Alice").isCancelled());
        assertEquals(PREFIX + "Alice is in passive mode", last(bob.messages));
        EntityDamageByEntityEvent shot = server.shoot("Alice", "Bob");
        assertTrue(shot.isCancelled());
        // A projectile from a passive shooter is removed as well as its hit being cancelled.
        assertTrue(((StandInEntity) shot.getDamager()).isRemoved());
        assertEquals(PREFIX + "You cannot attack Bob while in passive mode", last(alice.messages));
    }

    @Test
    void fightingDelaysEnabling() {
        // Alice strikes first, so the fight delay falls on the attacker; the refused enable
        // charges nothing and the balance stays 500.
        server.hit("Alice", "Bob");
        server.command(alice, "passive enable");
        assertEquals(PREFIX + "You were in a fight: wait 15 seconds before enabling passive mode", last(alice.messages));
        assertFalse(passive(alice));
        assertEquals(500, server.economy.balance("Alice"));
    }

    @Test
    void newbieIsPassiveForTheConfiguredTime() throws Exception {
        set("newbie-passive-auto-enable", "true");
        set("newbie-passive-auto-enable-time", "1");
        StandInPlayer carol = server.join("Carol", "world");
        // The seconds in the welcome come from newbie-passive-auto-enable-time.
        assertEquals(List.of(PREFIX + "Welcome! Passive mode protects you for 1 seconds"), carol.messages);
        assertTrue(passive(carol));
        // A second join under the same name must send nothing, so the welcome only goes to a first
        // join.
        assertTrue(server.join("Carol", "world").messages.isEmpty(), "no welcome on a later join");
        // 2200 ms is more than twice the 1-second protection, leaving slack for the timer to run.
        Thread.sleep(2200);
        assertFalse(passive(carol));
        // Expiry removes Carol from both the passive set and the newbie set.
        assertFalse(NewbieProtection.isNewbie.contains(carol.getUniqueId()));
    }

    @Test
    void worldChangeTellsAPassivePlayer() {
        // A player who is not passive gets no message on changing world.
        server.changeWorld("Bob", "world_other");
        assertTrue(bob.messages.isEmpty());
        server.command(alice, "passive enable");
        server.changeWorld("Alice", "world_other");
        // Leaving an enabled world for one outside the list warns the player, naming both worlds.
        assertEquals(PREFIX + "You left world: passive mode does not protect you in world_other", last(alice.messages));
        server.changeWorld("Alice", "world");
        assertEquals(PREFIX + "Back in world from world_other: passive mode protects you again", last(alice.messages));
    }

    @Test
    void placeholdersShowTheMode() throws IOException {
        String text = "%ultimatepassivemode_boolean% %ultimatepassivemode_mode% %ultimatepassivemode_other%";
        // An identifier the expansion does not know stays as written, since the request answers
        // null.
        assertEquals("false Non-passive %ultimatepassivemode_other%", PlaceholderAPI.setPlaceholders(alice, text));
        server.command(alice, "passive enable");
        assertEquals("true Passive %ultimatepassivemode_other%", PlaceholderAPI.setPlaceholders(alice, text));
        set("newbie-passive-auto-enable", "true");
        // A newbie reads Newbie rather than Passive, while the boolean is still true.
        assertEquals("true Newbie", PlaceholderAPI.setPlaceholders(server.join("Carol", "world"), "%ultimatepassivemode_boolean% %ultimatepassivemode_mode%"));
    }

    @Test
    void passiveListSurvivesARestart() throws Exception {
        server.command(alice, "passive enable");
        // stop runs onDisable, which saves the set; clearing it before the restart proves the list
        // comes back from database.txt and not from the leftover static set.
        server.stop();
        EntityDamagePassiveChecker.pvpDisabled.clear();
        server = new StandInServer(new File("target/classes"), plugins.toFile());
        server.command(server.console, "passive list");
        assertEquals(PREFIX + "Players in passive mode: [" + alice.getUniqueId() + "]", last(server.console.messages));
    }

    @Test
    void cooldownsBlockTogglingUntilTheyRunOut() throws Exception {
        set("passive-toggle-cooldown", "1");
        set("while-pvp-passive-enable-cooldown", "1");
        // The console enable is free and Alice's own disable costs 50 and starts her 1-second
        // toggle cooldown, so her enable right after is refused and the balance stays 450.
        server.command(server.console, "passive enable Alice");
        server.command(alice, "passive disable");
        server.command(alice, "passive enable");
        assertEquals(PREFIX + "Wait 1 seconds before toggling passive mode", last(alice.messages));
        assertFalse(passive(alice));
        assertEquals(450, server.economy.balance("Alice"));
        // Any fight cooldown these hits start is also 1 second, so the 1100 ms wait outlasts it
        // and the toggle cooldown, and the next enable goes through.
        server.hit("zombie", "Alice");
        server.hit("Bob", "Alice");
        Thread.sleep(1100);
        server.command(alice, "passive enable");
        assertTrue(passive(alice));
    }

    @Test
    void moneyIsCheckedOnlyWithAnEconomy() throws IOException {
        set("passive-toggle-cooldown", "0");
        // One short of the enable cost of 100; the toggle cooldown was set to 0, so the repeated
        // toggles below are not blocked by time.
        server.economy.setBalance("Alice", 99);
        server.command(alice, "passive enable");
        assertEquals(PREFIX + "You need 100 to toggle passive mode", last(alice.messages));
        assertFalse(passive(alice));
        assertEquals(99, server.economy.balance("Alice"));
        // With no economy registered, toggling is free and no balance is checked.
        server.economy = null;
        server.command(alice, "passive enable");
        assertTrue(passive(alice));
        server.command(alice, "passive disable");
        assertFalse(passive(alice));
    }

    @Test
    void mobFlagsDecideHitsBetweenPassivePlayersAndMobs() throws IOException {
        server.command(alice, "passive enable");
        // With the default flags a passive player and a hostile mob can still hit each other.
        assertFalse(server.hit("Alice", "zombie").isCancelled());
        assertFalse(server.hit("zombie", "Alice").isCancelled());
        set("passive-can-damage-non-hostile-mobs", "false");
        assertFalse(server.hit("Alice", "zombie").isCancelled());
        // With non-hostile damage off, the zombie stays hittable but the cow is protected.
        assertTrue(server.hit("Alice", "cow").isCancelled());
        assertEquals(PREFIX + "You cannot hurt non-hostile mobs while in passive mode", last(alice.messages));
        set("passive-player-damage-to-mob", "false");
        // With player-to-mob damage off, even a shot at the cow is cancelled and its projectile
        // removed.
        EntityDamageByEntityEvent shot = server.shoot("Alice", "cow");
        assertTrue(shot.isCancelled());
        assertTrue(((StandInEntity) shot.getDamager()).isRemoved());
        assertEquals(PREFIX + "You cannot hurt mobs while in passive mode", last(alice.messages));
        // The flags cover passive players only; Bob can still hit the cow.
        assertFalse(server.hit("Bob", "cow").isCancelled());
        set("passive-mob-damage-to-player", "false");
        // With mob-to-player damage off, a passive player is shielded from the zombie and from a
        // dispenser's shot, a block rather than an entity.
        assertTrue(server.hit("zombie", "Alice").isCancelled());
        shot = server.shoot("dispenser", "Alice");
        assertTrue(shot.isCancelled());
        assertTrue(((StandInEntity) shot.getDamager()).isRemoved());
        // Bob is not passive, so the zombie's hit on him goes through.
        assertFalse(server.hit("zombie", "Bob").isCancelled());
    }

    @Test
    void pvpRulesByWhoIsPassiveAndWhere() {
        assertFalse(server.hit("Alice", "Bob").isCancelled());
        server.command(server.console, "passive enable Alice");
        server.command(server.console, "passive enable Bob");
        assertTrue(server.hit("Alice", "Bob").isCancelled());
        // When both sides are passive the attacker gets a message of its own.
        assertEquals(PREFIX + "You and Bob are both in passive mode", last(alice.messages));
        server.changeWorld("Alice", "world_other");
        server.changeWorld("Bob", "world_other");
        // Outside the enabled worlds passive mode gives no protection, so the hit lands.
        assertFalse(server.hit("Alice", "Bob").isCancelled());
    }

    @Test
    void togglingOutsideEnabledWorlds() {
        server.changeWorld("Alice", "world_other");
        server.command(alice, "passive enable");
        // Outside the enabled worlds a player's own enable does nothing and sends nothing.
        assertTrue(alice.messages.isEmpty());
        assertFalse(passive(alice));
        // The console can still enable Alice there; her own disable is then refused without a
        // charge, so the balance stays 500.
        server.command(server.console, "passive enable Alice");
        server.command(alice, "passive disable");
        assertEquals(PREFIX + "Passive mode cannot be toggled in world_other", last(alice.messages));
        assertTrue(passive(alice));
        assertEquals(500, server.economy.balance("Alice"));
    }

    @Test
    void adminSubcommandsNeedTheirPermission() {
        for (String command : List.of("passive enable Alice", "passive disable Alice", "passive list", "passive clearlist")) {
            bob.messages.clear();
            server.command(bob, command);
            // The command string labels the assertion, so a failure shows which form was let
            // through.
            assertEquals(List.of(PREFIX + "You do not have permission to do that", USAGE), bob.messages, command);
        }
        // Opping grants the admin permissions, after which the same enable works.
        server.op("Bob");
        server.command(bob, "passive enable Alice");
        assertTrue(passive(alice));
    }

    @Test
    void othersMustBeOnline() {
        server.command(server.console, "passive enable Zed");
        assertEquals(PREFIX + "Zed is not online", last(server.console.messages));
        // A name containing $ must appear in the reply as typed and must not break the command.
        server.command(server.console, "passive disable Zed$");
        assertEquals(PREFIX + "Zed$ is not online", last(server.console.messages));
        assertTrue(EntityDamagePassiveChecker.pvpDisabled.isEmpty());
    }

    @Test
    void newbiesWhoJoinCloseTogetherKeepTheirOwnTime() throws Exception {
        set("newbie-passive-auto-enable", "true");
        set("newbie-passive-auto-enable-time", "2");
        StandInPlayer carol = server.join("Carol", "world");
        Thread.sleep(1000);
        StandInPlayer dave = server.join("Dave", "world");
        Thread.sleep(1500);
        // Each newbie keeps a separate 2-second timer: Carol joins at 0 and expires at 2000 ms,
        // Dave joins at 1000 and expires at 3000, so at 2500 only Dave is passive and at 3500
        // neither is.
        assertFalse(passive(carol));
        assertTrue(passive(dave));
        Thread.sleep(1000);
        assertFalse(passive(dave));
    }
}
