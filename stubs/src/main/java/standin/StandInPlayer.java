// Part of the stand-in server (no Minecraft server can run here): an online player, who keeps the
// messages that it receives and prints them as [NAME] text.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInEntity implements Player {
    public final List<String> messages = new ArrayList<>();
    private final StandInServer server;
    private final boolean playedBefore;

    StandInPlayer(StandInServer server, String name, World world, boolean playedBefore) {
        super(name, uuid(name), world);
        this.server = server;
        this.playedBefore = playedBefore;
    }

    /** The same UUID for a name in every run, as an offline-mode server gives. */
    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        StandInServer.deliver(messages, getName(), message);
    }

    @Override
    public boolean hasPermission(String name) {
        return server.ops.contains(getName().toLowerCase()) || server.defaultPermissions.contains(name);
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }
}
