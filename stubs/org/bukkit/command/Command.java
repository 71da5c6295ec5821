// Stand-in for the Bukkit API: what an executor is handed.
package org.bukkit.command;

public class Command
{
}
