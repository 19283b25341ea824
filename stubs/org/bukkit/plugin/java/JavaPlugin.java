// Stand-in for Bukkit's JavaPlugin: the description, data folder, config.yml and commands of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	public static PluginDescriptionFile loading;

	private final PluginDescriptionFile description = loading;
	private final File dataFolder = new File("plugins", description.getName());
	private final File configFile = new File(dataFolder, "config.yml");
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private YamlConfiguration config;

	public JavaPlugin() {
		for (String name : description.getCommands().keySet()) {
			commands.put(name, new Command(name));
		}
	}

	public void onEnable() {
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public YamlConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
		config.defaults = new YamlConfiguration();
		// Fails without a config.yml resource, where Bukkit skips the defaults.
		config.defaults.loadFromString(new Scanner(getClass().getResourceAsStream("/config.yml"), "UTF-8").useDelimiter("\\A").next());
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void saveDefaultConfig() {
		if (configFile.exists())
			return;
		dataFolder.mkdirs();
		try (InputStream stream = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(stream, configFile.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
