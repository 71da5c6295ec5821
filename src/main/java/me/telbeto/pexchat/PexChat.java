/*
 * Plugin entry point. On enable it copies the bundled config.yml only when none exists, loads the
 * config strings into Messages, and then registers the chat listener and the pexchat, msg and
 * reply executors. Messages are loaded before the handlers are registered, so every template is
 * set before any chat or command reaches them. "/pexchat reload" rereads the config and refreshes
 * Messages, and later messages then use the new text. getPlayerPrefix gives the other classes a
 * player's PermissionsEx prefix with colour codes applied.
 */
package me.telbeto.pexchat;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;
import ru.tehkode.permissions.bukkit.PermissionsEx;

public class PexChat extends JavaPlugin
{
	private final double VERSION = 1.1;
	
	public void onEnable() {
		saveResource("config.yml", false);
		reloadMessages();
		registerEvents();
		registerCommands();
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// With no subcommand or an unknown one, the command lists its subcommands.
		if(args.length == 0) {
			sender.sendMessage("§c/pexchat reload");
			sender.sendMessage("§c/pexchat version");
			return true;
		}
		
		if(args[0].equalsIgnoreCase("reload")) {
			this.reloadConfig();
			this.saveConfig();
			this.reloadMessages();
			sender.sendMessage("§aPexChat has been reloaded!");
		} else if (args[0].equalsIgnoreCase("version")) {
			sender.sendMessage("§aPexChat's version§f: "+VERSION);
		} else {
			sender.sendMessage("§c/pexchat reload");
			sender.sendMessage("§c/pexchat version");
		}
		return true;
	}
	
	private void registerEvents() {
		Bukkit.getPluginManager().registerEvents(new ChatEvent(), this);
	}
	
	private void registerCommands() {
		// getPluginCommand finds only commands declared in plugin.yml; an undeclared name gives
		// null here.
		Bukkit.getPluginCommand("pexchat").setExecutor(this);
		Bukkit.getPluginCommand("pexchat").setPermission("pexchat.admin");
		
		Bukkit.getPluginCommand("msg").setExecutor(new MessageCommand());
		Bukkit.getPluginCommand("reply").setExecutor(new ReplyCommand());
	}
	
	/**
	 * Each value is read from a top-level key, and a missing key leaves that field null.
	 */
	private void reloadMessages() {
		Messages.chatFormat = this.getConfig().getString("ChatFormat");
		Messages.sentFormat = this.getConfig().getString("SentFormat");
		Messages.receivedFormat = this.getConfig().getString("ReceivedFormat");
		Messages.offline_target = this.getConfig().getString("OfflinePlayerMsg");
		Messages.msg_usage = this.getConfig().getString("MsgCommandUsage");
		Messages.msg_alone = this.getConfig().getString("TalkAloneMsg");
		Messages.reply_usage = this.getConfig().getString("ReplyCommandUsage");
		Messages.reply_noreply = this.getConfig().getString("NoReply");
	}
	
	// PermissionsEx prefix with '&' color codes translated
	public static String getPlayerPrefix(Player p) {
		PermissionUser user = PermissionsEx.getUser(p);
        return user.getPrefix().replace("&","§");
	}
}
