// Stand-in for a Bukkit server that loads the plug-in and is driven from its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	public final Map<String, Object> plugins = new ConcurrentHashMap<String, Object>();
	private final List<Player> players = new CopyOnWriteArrayList<Player>();
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();
	private final Set<String> ops = new HashSet<String>();
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Timer timer = new Timer(true);
	private JavaPlugin plugin;

	public Server(String... installed) {
		Bukkit.server = this;
		console.op = true;
		for (String name : installed) {
			plugins.put(name, name);
		}
	}

	public List<Player> getOnlinePlayers() {
		return players;
	}

	/**
	 * Fixed at 20, where Bukkit returns the configured player limit.
	 */
	public int getMaxPlayers() {
		return 20;
	}

	public String getIp() {
		return "";
	}

	public String getBukkitVersion() {
		return "1.20.4-R0.1-SNAPSHOT";
	}

	public String getName() {
		return "Stand-in Server";
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Object getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * True once a name is listed, with no disabled state, unlike Bukkit.
	 */
	public boolean isPluginEnabled(String name) {
		return plugins.containsKey(name);
	}

	/**
	 * The plugin argument is ignored; Bukkit refuses listeners from a plugin that is not enabled.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	/**
	 * Runs the task on a Timer thread under this server's lock, ticks taken as 50 ms; Bukkit runs
	 * it on the main thread and returns a task id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, final Runnable task, long delay, long period) {
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				synchronized (Server.this) {
					task.run();
				}
			}
		}, delay * 50, period * 50);
	}

	public JavaPlugin load() throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin.loading = description;
		plugin = (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
		plugins.put(description.getName(), plugin);
		plugin.onEnable();
		return plugin;
	}

	public synchronized Player join(Player player) {
		player.op |= ops.contains(player.getName());
		players.add(player);
		fire(new PlayerJoinEvent(player));
		return player;
	}

	public synchronized void quit(Player player) {
		fire(new PlayerQuitEvent(player));
		players.remove(player);
	}

	public synchronized void death(Player player, Player killer) {
		player.killer = killer;
		fire(new PlayerDeathEvent(player));
	}

	private void fire(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public synchronized void dispatch(CommandSender sender, String... words) {
		Command command = plugin.getCommand(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		else
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private Player online(String name) {
		for (Player player : players) {
			if (player.getName().equals(name))
				return player;
		}
		System.out.println(name + " is not online");
		return null;
	}

	public synchronized void console(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty())
			return;
		if (w[0].equals("join")) {
			join(new Player(w[1]));
		} else if (w[0].equals("op")) {
			ops.add(w[1]);
			for (Player player : players) {
				player.op |= player.getName().equals(w[1]);
			}
		} else if (!w[0].matches("quit|death|tab|as")) {
			dispatch(console, w);
		} else {
			Player player = online(w[1]);
			if (player == null)
				return;
			if (w[0].equals("quit")) {
				quit(player);
			} else if (w[0].equals("death")) {
				Player killer = w.length > 2 ? online(w[2]) : null;
				if (w.length < 3 || killer != null)
					death(player, killer);
			} else if (w[0].equals("tab")) {
				System.out.println("Header: " + player.header + "\nFooter: " + player.footer);
			} else {
				dispatch(player, Arrays.copyOfRange(w, 2, w.length));
			}
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(args);
		server.load();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}
}
