// Stand-in for the Bukkit server: loads the plugin that plugin.yml names; reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Bukkit
{
	public static File dataFolder;
	private static final Map<String, Human> players = new LinkedHashMap<String, Human>();
	private static final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private static final List<Listener> listeners = new ArrayList<Listener>();
	private static final User console = new User("CONSOLE");
	
	public static void main(String[] args) throws Exception {
		load(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null;) {
			try {
				line(line);
			} catch(Exception e) {
				System.out.println("Can't do: " + line);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void load(File root) throws Exception {
		players.clear();
		commands.clear();
		listeners.clear();
		Map<String, Object> plugin = new Yaml().load(Bukkit.class.getClassLoader().getResourceAsStream("plugin.yml"));
		for(Map.Entry<String, Map<String, Object>> declared : ((Map<String, Map<String, Object>>) plugin.get("commands")).entrySet()) {
			PluginCommand command = new PluginCommand((String) declared.getValue().get("usage"));
			commands.put(declared.getKey(), command);
			for(String alias : (List<String>) declared.getValue().getOrDefault("aliases", Collections.emptyList()))
				commands.put(alias, command);
		}
		dataFolder = new File(root, "plugins/" + plugin.get("name"));
		((JavaPlugin) Class.forName((String) plugin.get("main")).newInstance()).onEnable();
	}
	
	public static void line(String line) throws Exception {
		String[] words = line.split(" ", 3);
		Human player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
		if(line.startsWith("/"))
			command(console, line.substring(1));
		else if(words[0].equals("join"))
			players.computeIfAbsent(words[1].toLowerCase(), name -> new Human(words[1])).online = true;
		else if(words[0].equals("quit") && player != null)
			player.online = false;
		else if(words[0].equals("prefix") && player != null)
			PermissionsEx.getUser(player).setPrefix(words[2]);
		else if(words[0].equals("perm") && player != null)
			player.permissions.add(words[2]);
		else if(line.contains(": ") && (player = (Human) getPlayer(line.substring(0, line.indexOf(": ")))) != null)
			type(player, line.substring(line.indexOf(": ") + 2));
		else
			System.out.println("Can't do: " + line);
	}
	
	private static void type(Human player, String text) throws Exception {
		if(text.startsWith("/")) {
			command(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		// Handlers run in the order they were registered and found, with EventPriority ignored,
		// unlike Bukkit, which calls them by priority.
		for(Listener listener : listeners)
			for(Method method : listener.getClass().getMethods())
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
		String message = String.format(event.getFormat(), player.getName(), event.getMessage());
		for(Human receiver : players.values())
			if(receiver.online)
				receiver.sendMessage(message);
	}
	
	private static void command(CommandSender sender, String text) {
		String[] words = text.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null)
			System.out.println("Unknown command: /" + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	public static PluginManager getPluginManager() {
		return (listener, plugin) -> listeners.add(listener);
	}
	
	public static PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
	
	/**
	 * Needs the whole name, ignoring case, unlike Bukkit, whose getPlayer(String) also matches the
	 * start of an online player's name.
	 */
	public static Player getPlayer(String name) {
		Human player = players.get(name.toLowerCase());
		return player != null && player.online ? player : null;
	}
	
	public static Player getPlayer(UUID id) {
		return getPlayer(getOfflinePlayer(id).getName());
	}
	
	public static OfflinePlayer getOfflinePlayer(String name) {
		return players.getOrDefault(name.toLowerCase(), new Human(name));
	}
	
	/**
	 * Gives null for an unknown id, unlike Bukkit, which always returns an OfflinePlayer object.
	 */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for(Human player : players.values())
			if(player.id.equals(id))
				return player;
		return null;
	}
	
	private static class User implements CommandSender {
		final String name;
		final Set<String> permissions = new HashSet<String>();
		
		User(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		public boolean hasPermission(String permission) {
			return this == console || permissions.contains(permission);
		}
		
		public void sendMessage(String message) {
			System.out.println("[" + name + "] " + message);
		}
	}
	
	private static class Human extends User implements Player {
		final UUID id = UUID.randomUUID();
		boolean online;
		
		Human(String name) {
			super(name);
		}
		
		public UUID getUniqueId() {
			return id;
		}
		
		public boolean isOnline() {
			return online;
		}
	}
}
