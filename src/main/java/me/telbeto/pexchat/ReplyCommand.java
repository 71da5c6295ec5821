/*
 * Sends a private message to the sender's last partner, as stored in replys by MessageCommand. It
 * joins all arguments into the message, applies colour codes only with the permission, and uses
 * the same sent and received templates and prefixes as MessageCommand. It does not change replys,
 * so the pairing stays as the last msg command set it.
 */
package me.telbeto.pexchat;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReplyCommand implements CommandExecutor {
	// Last private-message partner of each player
	public static HashMap<UUID, UUID> replys = new HashMap<UUID, UUID>();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player))
			return false;
		
		Player emisor = (Player) sender;
		
		// Every argument is message text, so at least one word is needed.
		if(args.length == 0) {
			emisor.sendMessage(Messages.reply_usage.replace("<command>", label).replace("&", "§"));
			return true;
		}
		
		// A player has an entry only after sending or receiving a msg.
		if(!replys.containsKey(emisor.getUniqueId())) {
			emisor.sendMessage(Messages.reply_noreply.replace("&", "§"));
			return true;
		}
		
		// The partner is looked up by its stored UUID, so a name change does not break replies.
		OfflinePlayer target = Bukkit.getOfflinePlayer(replys.get(emisor.getUniqueId()));
		if(!target.isOnline()) {
			emisor.sendMessage(Messages.offline_target.replace("<target>", target.getName()).replace("<command>", label).replace("&", "§"));
			return true;
		}
		
		Player receptor = Bukkit.getPlayer(target.getUniqueId());
		
		String emisor_prefix = PexChat.getPlayerPrefix(emisor);
		String receptor_prefix = PexChat.getPlayerPrefix(receptor);
		
		// Joins the words from index 0, e.g. "/reply see you" gives "see you".
		String msg = args[0];
		int size = args.length;
		if(size > 1) {
			for(int i = 1; i < size; i++) {
				msg += " "+args[i];
			}
		}

		if(emisor.hasPermission("pexchat.chatcolor")) {
			msg = msg.replace("&", "§");
		}
		
		
		emisor.sendMessage(Messages.sentFormat.replace("&", "§").replace("<sender>", emisor.getName()).replace("<receiver>", receptor.getName()).replace("<sender-prefix>", emisor_prefix).replace("<receiver-prefix>", receptor_prefix).replace("<message>", msg));
		receptor.sendMessage(Messages.receivedFormat.replace("&", "§").replace("<sender>", emisor.getName()).replace("<receiver>", receptor.getName()).replace("<sender-prefix>", emisor_prefix).replace("<receiver-prefix>", receptor_prefix).replace("<message>", msg));
		
		return true;
	}
}
