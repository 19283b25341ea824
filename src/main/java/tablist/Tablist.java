/*
 * Plugin entry point that wires the other classes together when the server enables it. It first
 * checks for a newer release and writes the default config. It then prepares the players.yml store
 * of per-UUID kill and death counts and registers the listener and the tablist command. When
 * UpdateTimer is positive, it also schedules a repeating redraw of every online player's tab list.
 * The static instance and the public players, player_file and UpdateAviable fields are the state
 * the other classes read and write.
 */
package tablist;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Tablist extends JavaPlugin {

	/**
	 * Set at the start of onEnable, so getInstance returns null before the plugin is enabled.
	 */
	private static Tablist instance;
	public File player_file = new File(getDataFolder(), "players.yml");
	public YamlConfiguration players = YamlConfiguration
			.loadConfiguration(this.player_file);
	/**
	 * Read by the join handler to decide whether to show the update notice.
	 */
	public boolean UpdateAviable = false;

	public void onEnable() {
		instance = this;
		Update();
		saveDefaultConfig();
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
		if (!this.player_file.exists()) {
			try {
				this.player_file.createNewFile();
				this.players.load(this.player_file);
			} catch (Exception e) {
			}
		} else {
			try {
				this.players.save(this.player_file);
				this.players.load(this.player_file);
			} catch (Exception e) {
			}
		}
		// A missing UpdateTimer falls back to 5, meaning a redraw every five seconds.
		if (getConfig().getString("UpdateTimer") == null) {
			getConfig().set("UpdateTimer", 5);
		}
		Bukkit.getPluginManager().registerEvents(new JoinQuitListener(), this);
		getCommand("tablist").setExecutor(new TablistCommand());
		if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null)
			Bukkit.getConsoleSender().sendMessage(
					"[Tablist] Hooked into PlaceholderAPI");
		// The period is in ticks at 20 per second, so UpdateTimer 5 gives 100 ticks. Zero or a
		// negative value leaves only the event-driven redraws.
		if (getConfig().getInt("UpdateTimer") > 0)
			Bukkit.getScheduler().scheduleSyncRepeatingTask(this,
					new Runnable() {
						public void run() {
							TablistAPI.updateTablist();
						}
					}, 0L, 20L * getConfig().getInt("UpdateTimer"));
	}

	public static Tablist getInstance() {
		return instance;
	}
	
	// Asks the Spigot resource API for the latest version and flags an available update
	private void Update() {
        int rsid = 5056;
        int localversion = getVersionNumber(this.getDescription().getVersion());
        URL url = null;
        try {
        	String key = "YOUR_SPIGOT_API_KEY";
			url = new URL("http://www.spigotmc.org/api/general.php");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Five-second connect and read limits bound how long this blocking check can hold up
			// enabling.
			con.setConnectTimeout(5000);
			con.setReadTimeout(5000);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.getOutputStream().write(("key=" + key + "&resource=" + rsid).getBytes("UTF-8"));
			String content = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();
			// Only the first response line is parsed. An unreadable reply gives -1, which is never
			// greater than the local number, so no update is flagged.
			int onlineVersion = getVersionNumber(content);
	        if (onlineVersion > localversion) {
	        	UpdateAviable = true;
	        	Bukkit.getConsoleSender().sendMessage("§2[§aTablist§2] §eUpdate is available!");
	        	Bukkit.getConsoleSender().sendMessage("§ehttps://www.spigotmc.org/resources/tablist.5056/");
	        }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
    }
	private int getVersionNumber(String version) {
		// Dots and any suffix are removed and the rest read as one integer, so "1.2.3-beta" gives
		// 123. A missing or non-numeric version gives -1.
		try {
			return Integer.parseInt(version.replaceAll("\\.|[^0-9.].*", ""));
		} catch (NullPointerException | NumberFormatException e) {
			return -1;
		}
	}
}
