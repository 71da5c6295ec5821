// Stand-in for PermissionsEx: one user for each player.
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx
{
	private static final Map<UUID, PermissionUser> users = new HashMap<UUID, PermissionUser>();
	
	public static PermissionUser getUser(Player player) {
		return users.computeIfAbsent(player.getUniqueId(), id -> new PermissionUser());
	}
}
