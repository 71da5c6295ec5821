/*
 * Sends a private message from one player to another named player. It checks the arguments and the
 * target, joins the words after the target's name into the message, and fills the sent and
 * received templates with both names and both PermissionsEx prefixes. It then records each player
 * as the other's partner in ReplyCommand.replys, so a later reply needs no name. The templates
 * come from Messages, which PexChat fills before it registers this executor.
 */
package me.telbeto.pexchat;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MessageCommand implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning false makes Bukkit show the command's usage text, so console senders get only
		// that.
		if(!(sender instanceof Player))
			return false;
		
		// A target name and at least one message word are required.
		if(args.length < 2) {
			sender.sendMessage(Messages.msg_usage.replace("<command>", label).replace("&", "§"));
			return true;
		}
		
		// A name lookup returns an OfflinePlayer even for unknown names, so only the online check
		// decides.
		OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
		if(!target.isOnline()) {
			sender.sendMessage(Messages.offline_target.replace("<target>", target.getName()).replace("<command>", label).replace("&", "§"));
			return true;
		}
		
		Player emisor = Bukkit.getPlayer(sender.getName());
		Player receptor = Bukkit.getPlayer(args[0]);
		
		if (emisor.getUniqueId() == receptor.getUniqueId()) {
			sender.sendMessage(Messages.msg_alone.replace("<target>", emisor.getName()).replace("<command>", label).replace("&", "§"));
			return true;
		}
		
		String emisor_prefix = PexChat.getPlayerPrefix(emisor);
		String receptor_prefix = PexChat.getPlayerPrefix(receptor);
		
		// Joins the words from index 1 with single spaces, e.g. "/msg Bob hi there" gives "hi
		// there".
		String msg = args[1];
		int size = args.length;
		if(size > 2) {
			for(int i = 2; i < size; i++) {
				msg += " "+args[i];
			}
		}

		if(emisor.hasPermission("pexchat.chatcolor")) {
			msg = msg.replace("&", "§");
		}
		
		
		// The template's own '&' codes are translated before the names and message are inserted,
		// so '&' in the message stays literal unless the permission check above converted it.
		emisor.sendMessage(Messages.sentFormat.replace("&", "§").replace("<sender>", emisor.getName()).replace("<receiver>", receptor.getName()).replace("<sender-prefix>", emisor_prefix).replace("<receiver-prefix>", receptor_prefix).replace("<message>", msg));
		receptor.sendMessage(Messages.receivedFormat.replace("&", "§").replace("<sender>", emisor.getName()).replace("<receiver>", receptor.getName()).replace("<sender-prefix>", emisor_prefix).replace("<receiver-prefix>", receptor_prefix).replace("<message>", msg));
		
		// Records both directions and overwrites older partners, so either player can reply.
		ReplyCommand.replys.put(emisor.getUniqueId(), receptor.getUniqueId());
		ReplyCommand.replys.put(receptor.getUniqueId(), emisor.getUniqueId());
		return true;
	}
}
