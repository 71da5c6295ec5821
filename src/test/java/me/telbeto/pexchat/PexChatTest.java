/*
 * Drives the stub server end to end: each test loads the plugin into a fresh temporary folder,
 * feeds it console lines such as joins, permission grants and player chat, and compares all that
 * standard output printed with the expected text. A run call reloads the server before typing,
 * while type alone keeps the players, messages and reply targets left by the lines before it.
 */
package me.telbeto.pexchat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Runs the stand-in server on the plugin in a temporary folder. */
public class PexChatTest
{
	@Rule
	public TemporaryFolder root = new TemporaryFolder();
	
	private String run(String... lines) throws Exception {
		Bukkit.load(root.getRoot());
		return type(lines);
	}
	
	private String type(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Output is encoded as UTF-8 and decoded the same way below, so the § colour codes compare
		// intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		for(String line : lines)
			Bukkit.line(line);
		System.setOut(console);
		return out.toString("UTF-8");
	}
	
	private void editChatFormat() throws Exception {
		// Edits the copy on disk; the tests below expect the new format to show only after the
		// next load or /pexchat reload.
		Path config = root.getRoot().toPath().resolve("plugins/PexChat/config.yml");
		Files.write(config, new String(Files.readAllBytes(config), "UTF-8").replaceFirst("ChatFormat: .*", "ChatFormat: <player> says <message>").getBytes("UTF-8"));
	}
	
	@Test
	public void enableCopiesConfigOnlyOnce() throws Exception {
		assertEquals("[CONSOLE] §c/pexchat reload\n[CONSOLE] §c/pexchat version\n", run("/pexchat"));
		// The second run loads again from the same folder, so "Al says hi" shows the edited file
		// was kept rather than copied over.
		editChatFormat();
		assertEquals("[Al] Al says hi\n", run("join Al", "Al: hi"));
	}
	
	@Test
	public void chatWithPrefixAndColourOnlyWithPermission() throws Exception {
		// Al lacks pexchat.chatcolor, so his &a stays as typed while his prefix colour is still
		// applied; Bo has it, so his &a becomes §a.
		assertEquals("[Al] §c[Admin]§fAl§7: §fhi 100% &a\n[Bo] §c[Admin]§fAl§7: §fhi 100% &a\n"
				+ "[Al] §fBo§7: §f§ahi\n[Bo] §fBo§7: §f§ahi\n",
				run("join Al", "join Bo", "prefix Al &c[Admin]", "Al: hi 100% &a", "perm Bo pexchat.chatcolor", "Bo: &ahi"));
	}
	
	@Test
	public void msgAndReply() throws Exception {
		assertEquals("[Bo] §7[Bo§7 -> Al§7] §fhey you\n[Al] §7[Al§7 <- Bo§7] §fhey you\n"
				+ "[Al] §7[Al§7 -> Bo§7] §fback\n[Bo] §7[Bo§7 <- Al§7] §fback\n",
				run("join Al", "join Bo", "Bo: /msg al hey you", "Al: /r back"));
	}
	
	@Test
	public void msgErrors() throws Exception {
		assertEquals("[Al] §cUsage: /msg <player> <message>\n[Al] §cBo is not online to /msg.\n"
				+ "[Al] §cAl, you can not /msg yourself.\n[CONSOLE] /msg <player> <message>\n",
				run("join Al", "Al: /msg Bo", "Al: /msg Bo hi", "Al: /msg al hi", "/msg Al hi"));
	}
	
	@Test
	public void replyErrors() throws Exception {
		assertEquals("[Al] §cUsage: /r <message>\n[Al] §cNobody has sent you a message.\n",
				run("join Al", "join Bo", "Al: /r", "Al: /reply hi"));
		// Messaging Bo also makes Bo the target of Al's /r, so after Bo quits, the reply reports
		// him offline.
		type("Al: /msg Bo hi", "quit Bo");
		assertEquals("[Al] §cBo is not online to /r.\n[CONSOLE] /r <message>\n", type("Al: /r hi", "/r hi"));
	}
	
	@Test
	public void pexchatNeedsAdminAndReloads() throws Exception {
		assertEquals("[Al] §cYou do not have permission to use /pexchat.\n[Al] §aPexChat's version§f: 1.1\n"
				+ "[Al] §c/pexchat reload\n[Al] §c/pexchat version\n",
				run("join Al", "Al: /pexchat version", "perm Al pexchat.admin", "Al: /pexchat version", "Al: /pexchat what"));
		editChatFormat();
		assertEquals("[CONSOLE] §aPexChat has been reloaded!\n[Al] Al says hi\n", type("/pexchat reload", "Al: hi"));
	}
}
