// Stand-in for the server API: the plugin base class, with its logger and config.yml in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private File configFile;
	private FileConfiguration config;

	public void init(File dataFolder) {
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Logger.getLogger(getClass().getSimpleName());
	}

	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			configFile.getParentFile().mkdirs();
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		// When Bukkit loads a plugin's config it also sets the bundled config.yml as defaults.
		// This stub does not, so paths absent from the file read as null.
		if (config == null) {
			config = FileConfiguration.load(configFile);
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save(configFile);
	}
}
