// Stand-in for PermissionsEx: a player's prefix, set from the console.
package ru.tehkode.permissions;

public class PermissionUser
{
	private String prefix = "";
	
	public String getPrefix() {
		return prefix;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
}
