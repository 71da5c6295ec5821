// Stand-in for the Bukkit API: a plugin, its folder and its config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin, CommandExecutor
{
	private final File folder = Bukkit.dataFolder;
	private FileConfiguration config;
	
	public void onEnable() {
	}
	
	public void saveResource(String path, boolean replace) {
		File file = new File(folder, path);
		if(file.exists() && !replace)
			return;
		folder.mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public FileConfiguration getConfig() {
		if(config == null)
			reloadConfig();
		return config;
	}
	
	/**
	 * A missing config.yml throws here, unlike Bukkit, which gives an empty config backed by the
	 * jar's defaults.
	 */
	public void reloadConfig() {
		try(Reader in = Files.newBufferedReader(new File(folder, "config.yml").toPath(), StandardCharsets.UTF_8)) {
			config = new FileConfiguration(new Yaml().load(in));
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	public void saveConfig() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = Files.newBufferedWriter(new File(folder, "config.yml").toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(getConfig().values, out);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
