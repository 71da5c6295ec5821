// Stand-in for the Bukkit API: a command that plugin.yml declares.
package org.bukkit.command;

public class PluginCommand extends Command
{
	private final String usage;
	/**
	 * Starts as null here, unlike Bukkit, where it defaults to the owning plugin.
	 */
	private CommandExecutor executor;
	private String permission;
	
	public PluginCommand(String usage) {
		this.usage = usage;
	}
	
	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
	
	public void setPermission(String permission) {
		this.permission = permission;
	}
	
	public void execute(CommandSender sender, String label, String[] args) {
		if(permission != null && !sender.hasPermission(permission))
			sender.sendMessage("§cYou do not have permission to use /" + label + ".");
		else if(!executor.onCommand(sender, this, label, args))
			sender.sendMessage(usage.replace("<command>", label));
	}
}
