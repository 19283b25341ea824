// Stand-in for Bukkit's static entry point: each call goes to the running stand-in Server.
package org.bukkit;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Returns the server itself, not a PluginManager as in Bukkit.
	 */
	public static Server getPluginManager() {
		return server;
	}

	public static Server getScheduler() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static List<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}
}
