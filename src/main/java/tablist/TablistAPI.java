/*
 * Builds and sends each player's tab-list header and footer. The three updateTablist overloads
 * differ only in scope and source text: one player from config, every online player from config,
 * or every online player from given strings. All of them run the text through placeholder, then
 * translate '&' color codes, then pass it to TabListHeader.send. placeholder fills built-in tokens
 * from server state, player state and the kill and death counts in the plugin's players store. It
 * then lets PlaceholderAPI expand the rest when that plugin is enabled.
 */
package tablist;

import java.util.Iterator;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class TablistAPI {

	private static Tablist plugin = Tablist.getInstance();

	public static void updateTablist(Player p) {
		String header = placeholder(Tablist.getInstance().getConfig()
				.getString("header"), p);
		String footer = placeholder(Tablist.getInstance().getConfig()
				.getString("footer"), p);
		// Placeholders are filled before color translation, so '&' codes inside substituted values
		// such as display names also become colors.
		TabListHeader.send(
				ChatColor.translateAlternateColorCodes('&', header),
				ChatColor.translateAlternateColorCodes('&', footer), p);
	}

	public static void updateTablist() {
		Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
		while (iterator.hasNext()) {
			Player pl = iterator.next();
			String header = placeholder(Tablist.getInstance().getConfig()
					.getString("header"), pl);
			String footer = placeholder(Tablist.getInstance().getConfig()
					.getString("footer"), pl);
			TabListHeader.send(
					ChatColor.translateAlternateColorCodes('&', header),
					ChatColor.translateAlternateColorCodes('&', footer), pl);
		}
	}

	public static void updateTablist(String header, String footer) {
		Iterator<? extends Player> iterator = Bukkit.getOnlinePlayers().iterator();
		while (iterator.hasNext()) {
			Player pl = iterator.next();
			String headernew = placeholder(header, pl);
			String footernew = placeholder(footer, pl);
			TabListHeader.send(
					ChatColor.translateAlternateColorCodes('&', headernew),
					ChatColor.translateAlternateColorCodes('&', footernew), pl);
		}
	}

	@SuppressWarnings("deprecation")
	public static String placeholder(String string, Player p) {
		String uuid = p.getUniqueId().toString();
		String pname = p.getName();
		String dname = p.getDisplayName();
		int online = Bukkit.getServer().getOnlinePlayers().size();
		int max = Bukkit.getServer().getMaxPlayers();
		int kills = plugin.players.getInt(uuid + ".Kills");
		int deaths = plugin.players.getInt(uuid + ".Deaths");

		// Kills over deaths, rounded to two decimals. For example, 7 kills and 3 deaths give
		// round(233.33) / 100 = 2.33. With no deaths the ratio is just the kill count as a double,
		// such as 7.0.
		double kdr = kills;
		if (deaths > 0)
			kdr = Math.round((double) kills / deaths * 100) / 100.0;
		else {
			kdr = kills;
		}
		
		String ip = Bukkit.getServer().getIp();
		String version = Bukkit.getServer().getBukkitVersion();
		String name = Bukkit.getServer().getName();
		
		// Longer tokens such as %exp_level% do not clash with %exp% because the closing '%' differs.
		String output = string
				.replace("%newline%", "\n")
				.replace("%online%", String.valueOf(online))
				.replace("%max%", String.valueOf(max))
				.replace("%name%", pname)
				.replace("%displayname%", dname)				
				.replace("%ip%", ip)
				.replace("%version%", version)
				.replace("%sname%", name)
				.replace("%kills%", String.valueOf(kills))
				.replace("%deaths%", String.valueOf(deaths))
				.replace("%kdr%", String.valueOf(kdr))
				.replace("%uuid%", uuid)
				.replace("%exp%", String.valueOf(p.getExp()))
				.replace("%exp_level%", String.valueOf(p.getLevel()))
				.replace("%hearts%", String.valueOf(p.getHealth()))
				.replace("%max_hearts%", String.valueOf(p.getMaxHealth())).replace("%world%", p.getLocation().getWorld().getName())
				
				
				.replace("%food%", String.valueOf(p.getFoodLevel()))
				.replace("%player_ip%", p.getAddress().getAddress().toString().replaceAll("/", ""))
				.replace("%loc_x%", String.valueOf(p.getLocation().getX()))
				.replace("%loc_y%", String.valueOf(p.getLocation().getY()))
				.replace("%loc_z%", String.valueOf(p.getLocation().getZ()));

		// Runs after the built-in tokens, so PlaceholderAPI receives text that already has them
		// filled in.
		if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			output = PlaceholderAPI.setPlaceholders(p, output);
		}
		return output;
	}
}
