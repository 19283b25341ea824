/*
 * Keeps tab lists current and counts kills and deaths. Joins, quits and deaths each redraw every
 * online player's header and footer through TablistAPI. A death first raises the counters in the
 * plugin's shared players YAML, keyed by each player's UUID string.
 */
package tablist;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class JoinQuitListener implements Listener {

	/**
	 * Taken when the listener is built, and onEnable sets the instance before registering this
	 * listener.
	 */
	private Tablist plugin = Tablist.getInstance();

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		TablistAPI.updateTablist();
		// Set by the update check that runs at the start of onEnable.
		if(plugin.UpdateAviable)
		{
			if(e.getPlayer().isOp() || e.getPlayer().hasPermission("tablist.updatenotification")) {
				e.getPlayer().sendMessage("§2[§aTablist§2] §eUpdate available!");
				e.getPlayer().sendMessage("§eDownload here: §9https://www.spigotmc.org/resources/tablist.5056/");
			}
		}
	}

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		TablistAPI.updateTablist();
	}

	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		String puuid = p.getUniqueId().toString();
		// A missing key reads as 0, so a player's first death stores 1.
		plugin.players.set(puuid + ".Deaths",
				plugin.players.getInt(puuid + ".Deaths") + 1);
		if (p.getKiller() instanceof Player) {
			Player k = p.getKiller();
			String kuuid = k.getUniqueId().toString();
			plugin.players.set(kuuid + ".Kills",
					plugin.players.getInt(kuuid + ".Kills") + 1);
		}
		try {
			// Counts reach disk right after each death, and the reload keeps the in-memory YAML in
			// step with the file.
			plugin.players.save(plugin.player_file);
			plugin.players.load(plugin.player_file);
		} catch (Exception ex) {
		}
		TablistAPI.updateTablist();
	}
}
