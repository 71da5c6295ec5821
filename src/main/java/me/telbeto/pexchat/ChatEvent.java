package me.telbeto.pexchat;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener
{
	/**
	 * HIGHEST runs after lower priorities, so this format replaces any format set by other chat
	 * listeners.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		String prefix = PexChat.getPlayerPrefix(p);
		String msg = e.getMessage();
		
		if(p.hasPermission("pexchat.chatcolor"))
			msg = msg.replace("&", "§");
		
		// The format is passed through String.format, so a literal '%' in the message must be escaped
		e.setFormat(Messages.chatFormat
				.replace("&","§")
				.replace("<prefix>", prefix)
				.replace("<player>", p.getName())
				.replace("<message>", msg.replace("%", "%%")));
	}
}
