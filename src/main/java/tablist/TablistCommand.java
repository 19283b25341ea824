/*
 * Handles /tablist. 'reload' rereads the config and players.yml, then redraws. 'header <text>' or
 * 'footer <text>' stores the joined text in config, saves and reloads it, redraws every tab list
 * and echoes the colored result. Each action needs its permission or operator status. Any other
 * input does nothing, and every path returns true, so the server never shows the usage message.
 */
package tablist;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TablistCommand implements CommandExecutor {

	public boolean onCommand(CommandSender cs, Command cmd, String label,
			String[] args) {

		if (!cmd.getName().equalsIgnoreCase("tablist"))
			return true;
		// Exactly one argument is required, so 'reload extra' reaches the two-argument branch and
		// is ignored there.
		if ((args.length == 1) && (args[0].equalsIgnoreCase("reload"))) {
			if ((!cs.hasPermission("tablist.reload")) && (!cs.isOp())) {
				cs.sendMessage("§4[§cTablist§4] §7You don't have enough Permissions!");
				return true;
			}
			Tablist.getInstance().reloadConfig();
			try {
				Tablist.getInstance().players.load(Tablist.getInstance().player_file);
			} catch (Exception e) {}
			TablistAPI.updateTablist();
			cs.sendMessage("§2[§aTablist§2] §7You success reloaded Tablist+");
			return true;
		}

		if (args.length >= 2) {
			if (args[0].equalsIgnoreCase("header")) {
				if ((!cs.hasPermission("tablist.set")) && (!cs.isOp())) {
					cs.sendMessage("§4[§cTablist§4] §7You don't have enough Permissions!");
					return true;
				}
				String header = "";
				// Words after the keyword are joined with single spaces, and the substring cuts
				// the trailing space. For example, 'header &aHi there' stores '&aHi there'. The
				// length check guarantees at least one word, so the cut never runs on an empty
				// string.
				for (int i = 1; i < args.length; i++) {
					header = header + args[i] + " ";
				}
				Tablist.getInstance().getConfig()
						.set("header", header.substring(0, header.length() - 1));
				// Saving then reloading makes the in-memory config match the file before the
				// redraw reads the new text.
				Tablist.getInstance().saveConfig();
				Tablist.getInstance().reloadConfig();
				TablistAPI.updateTablist();
				cs.sendMessage("§2[§aTablist§2] §7You success set the Header to: '"
						+ ChatColor.translateAlternateColorCodes('&',
								header.substring(0, header.length() - 1)) + "§7'");
				return true;
			}
			if (args[0].equalsIgnoreCase("footer")) {
				if ((!cs.hasPermission("tablist.set")) && (!cs.isOp())) {
					cs.sendMessage("§4[§cTablist§4] §7You don't have enough Permissions!");
					return true;
				}
				String footer = "";
				for (int i = 1; i < args.length; i++) {
					footer = footer + args[i] + " ";
				}
				Tablist.getInstance().getConfig()
						.set("footer", footer.substring(0, footer.length() - 1));
				Tablist.getInstance().saveConfig();
				Tablist.getInstance().reloadConfig();
				TablistAPI.updateTablist();
				cs.sendMessage("§2[§aTablist§2] §7You success set the Footer to: '"
						+ ChatColor.translateAlternateColorCodes('&',
								footer.substring(0, footer.length() - 1)) + "§7'");
				return true;
			}
		}
		return true;
	}
}
