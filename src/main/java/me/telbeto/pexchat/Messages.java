/*
 * Static text templates shared by the handlers, filled from config by PexChat's reloadMessages.
 */
package me.telbeto.pexchat;

public class Messages
{
	public static String chatFormat;
	public static String sentFormat;
	public static String receivedFormat;
	public static String offline_target;
	public static String msg_usage;
	public static String msg_alone;
	public static String reply_usage;
	public static String reply_noreply;
}
