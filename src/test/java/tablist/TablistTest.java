/*
 * Starts one server with the plug-in for the whole class, drives it through joins, quits, deaths
 * and console lines, and checks each player's header, footer and messages and the saved files. The
 * server, its online players and the files in plugins/Tablist are shared by every test, so a test
 * that checks rendered text first sets that text itself. Blocks that hold the server's lock keep
 * its repeating task from redrawing meanwhile.
 */
package tablist;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TablistTest {

	static Server server;
	static File folder = new File("plugins/Tablist");
	static String startConfig;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 picks a free port; every path gets the same body, 9 bytes as declared.
		HttpServer update = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		update.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				exchange.sendResponseHeaders(200, 9);
				exchange.getResponseBody().write("9.9-beta\n".getBytes());
				exchange.close();
			}
		});
		update.start();
		// Made the HTTP proxy, it answers any plain-HTTP URL asked for; it stops once load
		// returns, so only requests made during load reach it.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(update.getAddress().getPort()));
		// Deleted so the check that load creates it can't pass on a leftover file.
		new File(folder, "players.yml").delete();
		folder.mkdirs();
		// Only UpdateTimer is given; the first test expects load to keep it and add the default
		// keys.
		Files.write(new File(folder, "config.yml").toPath(), "UpdateTimer: 1\n".getBytes());
		server = new Server("PlaceholderAPI");
		server.load();
		update.stop(0);
		startConfig = new String(Files.readAllBytes(new File(folder, "config.yml").toPath()));
	}

	/**
	 * Reads the file afresh, so asserts see what was saved, not what is held in memory.
	 */
	static YamlConfiguration disk(String name) {
		return YamlConfiguration.loadConfiguration(new File(folder, name));
	}

	@Test
	void startWritesDefaultsAndNotifiesOfUpdate() {
		assertTrue(startConfig.contains("UpdateTimer: 1") && startConfig.contains("header: '&6&lMy Server"));
		assertTrue(new File(folder, "players.yml").exists());
		// Boss is op before joining; Plain has neither op nor the permission and must get nothing.
		server.console("op Boss");
		Player op = server.join(new Player("Boss"));
		Player holder = new Player("Holder");
		holder.permissions.add("tablist.updatenotification");
		server.join(holder);
		Player plain = server.join(new Player("Plain"));
		assertTrue(op.messages.get(0).endsWith("Update available!") && holder.messages.size() == 2);
		assertEquals(0, plain.messages.size());
	}

	@Test
	void joinShowsEachPlayerItsTabList() {
		server.console("tablist header &aHi %name% %displayname%%newline%%world%");
		server.console("tablist footer %online%/%max% %player_ip%");
		Player rich = new Player("Rich");
		// $ and backslash are special in regex replacement text; they must show as typed.
		rich.displayName = "$Rich \\o/";
		server.join(rich);
		Player zed = server.join(new Player("Zed"));
		assertEquals("§aHi Rich $Rich \\o/\nworld", rich.header);
		assertEquals("§aHi Zed Zed\nworld", zed.header);
		assertEquals(server.getOnlinePlayers().size() + "/20 127.0.0.1", rich.footer);
	}

	@Test
	void killsAndDeathsAreCountedAndSaved() {
		server.console("tablist footer %kills% %deaths% %kdr%");
		Player killer = server.join(new Player("Killer"));
		Player victim = server.join(new Player("Victim"));
		for (int i = 0; i < 7; i++)
			server.death(victim, killer);
		// With no deaths the ratio is the kills, 7.0; after three deaths 7/3 = 2.333 shows as
		// 2.33.
		assertEquals("7 0 7.0", killer.footer);
		for (int i = 0; i < 3; i++)
			server.death(killer, null);
		assertEquals("7 3 2.33", killer.footer);
		assertEquals("0 7 0.0", victim.footer);
		YamlConfiguration players = disk("players.yml");
		assertEquals(7, players.getInt(killer.getUniqueId() + ".Kills"));
		assertEquals(3, players.getInt(killer.getUniqueId() + ".Deaths"));
	}

	@Test
	void headerAndFooterNeedPermissionAndAreSaved() {
		Player setter = server.join(new Player("Setter"));
		Player other = server.join(new Player("Other"));
		String header = setter.header;
		// Setter lacks tablist.set, so the header must stay.
		server.console("as Setter tablist header No");
		assertTrue(setter.messages.get(0).endsWith("You don't have enough Permissions!"));
		assertEquals(header, setter.header);
		setter.permissions.add("tablist.set");
		server.console("as Setter tablist header &bTop %name%");
		server.console("as Setter tablist footer Bottom");
		// Four commands, three messages; this bare command leaves the footer at Bottom.
		server.console("as Setter tablist footer");
		assertEquals(3, setter.messages.size());
		assertEquals("§bTop Other", other.header);
		assertEquals("Bottom", setter.footer);
		assertEquals("&bTop %name%", disk("config.yml").getString("header"));
	}

	@Test
	void reloadNeedsPermissionAndRereadsFiles() throws Exception {
		Player admin = server.join(new Player("Admin"));
		// Overwritten on disk directly; players.yml then holds Admin alone.
		Files.write(new File(folder, "config.yml").toPath(), "header: Disk %kills%\nfooter: F\n".getBytes());
		Files.write(new File(folder, "players.yml").toPath(), (admin.getUniqueId() + ":\n  Kills: 42\n").getBytes());
		server.console("as Admin tablist reload");
		assertNotEquals("Disk 42", admin.header);
		admin.permissions.add("tablist.reload");
		server.console("as Admin tablist reload");
		assertEquals("Disk 42", admin.header);
		assertTrue(admin.messages.get(1).contains("reloaded"));
	}

	@Test
	void timerAndQuitRefresh() throws Exception {
		server.console("tablist header Level %exp_level%");
		Player stay = server.join(new Player("Stay"));
		Player leave = server.join(new Player("Leave"));
		// A level change fires no event, so only the repeating task shows it; wait up to 30 × 100
		// ms.
		stay.level = 30;
		for (int i = 0; i < 30 && !"Level 30".equals(stay.header); i++)
			Thread.sleep(100);
		assertEquals("Level 30", stay.header);
		// With the lock held the task can't run, so Level 5 can come only from the quit.
		synchronized (server) {
			stay.level = 5;
			server.quit(leave);
			assertEquals("Level 5", stay.header);
		}
		assertFalse(server.getOnlinePlayers().contains(leave));
	}

	@Test
	void placeholderApiOnlyWhileInstalled() {
		assertTrue(Bukkit.getConsoleSender().messages.contains("[Tablist] Hooked into PlaceholderAPI"));
		server.console("tablist header %player_name%");
		Player player = server.join(new Player("Papi"));
		assertEquals("Papi", player.header);
		// Put back before asserting, so a failure can't leave later tests without it.
		server.plugins.remove("PlaceholderAPI");
		TablistAPI.updateTablist(player);
		server.plugins.put("PlaceholderAPI", "PlaceholderAPI");
		assertEquals("%player_name%", player.header);
	}

	@Test
	void apiSendsToEveryoneOrRefreshesOne() {
		server.console("tablist header Config %name%");
		Player one = server.join(new Player("One"));
		Player two = server.join(new Player("Two"));
		synchronized (server) {
			TablistAPI.updateTablist("&cH %name%", "F");
			assertEquals("§cH Two F", two.header + " " + two.footer);
			TablistAPI.updateTablist(one);
			// One is redrawn from config alone; Two keeps the text sent to everyone.
			assertEquals("Config One §cH Two", one.header + " " + two.header);
		}
	}
}
