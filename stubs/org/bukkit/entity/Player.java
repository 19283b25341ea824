// Stand-in for Bukkit's Player: an offline-mode player whose state the console and tests set.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public String displayName;
	public int level;
	public Player killer;
	public volatile String header, footer;

	public Player(String name) {
		super(name);
		displayName = name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Fixed here, as are health and food; in Bukkit they follow the player's state.
	 */
	public float getExp() {
		return 0;
	}

	public int getLevel() {
		return level;
	}

	public double getHealth() {
		return 20;
	}

	public double getMaxHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return 20;
	}

	public InetSocketAddress getAddress() {
		return new InetSocketAddress("127.0.0.1", 25565);
	}

	public Location getLocation() {
		return new Location(new World("world"), 0.5, 64, 0.5);
	}

	public Player getKiller() {
		return killer;
	}

	public void setPlayerListHeaderFooter(String header, String footer) {
		this.header = header;
		this.footer = footer;
	}
}
