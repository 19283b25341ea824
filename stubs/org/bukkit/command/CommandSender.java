// Stand-in for Bukkit's CommandSender (the console or a player): keeps and prints what it is sent.
package org.bukkit.command;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class CommandSender {

	private final String name;
	public boolean op;
	public final Set<String> permissions = new CopyOnWriteArraySet<String>();
	public final List<String> messages = new CopyOnWriteArrayList<String>();

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	/**
	 * Op grants no nodes here, unlike Bukkit's op defaults.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
}
