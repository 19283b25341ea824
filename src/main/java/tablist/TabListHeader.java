/*
 * Sets a player's tab-list header and footer in one call.
 */
package tablist;

import org.bukkit.entity.Player;

public class TabListHeader {

	public static void send(String header, String footer, Player p) {
		p.setPlayerListHeaderFooter(header, footer);
	}
}
