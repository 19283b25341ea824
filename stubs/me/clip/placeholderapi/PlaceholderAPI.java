// Stand-in for PlaceholderAPI with only the player expansion's %player_name%; other tokens stay.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {

	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName());
	}
}
