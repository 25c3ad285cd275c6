package ml.bluepcdev.koolmike9922.chatrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChatRankTest {
	/**
	 * JUnit gives every test a new empty folder, so no config carries over from one test to
	 * another.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();

	// A new server over the same folder, fed the lines as main() feeds it; returns what it printed.
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(plugins.getRoot(), new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8");
	}

	/**
	 * The server names the data folder after the plugin.yml name, which puts the plugin's config
	 * at ChatRank/config.yml under the root.
	 */
	private String config() throws Exception {
		return Files.readString(plugins.getRoot().toPath().resolve("ChatRank/config.yml"));
	}

	@Test
	public void enablingWritesTheDefaultConfig() throws Exception {
		run();
		assertEquals("players: {}\n", config());
	}

	@Test
	public void chatrankAndCrShowTheHelp() throws Exception {
		// The server lowercases the command word before looking it up, so "/CR" reaches the same
		// command as a lowercase alias would.
		String out = run("chatrank", "join Bob", "Bob: /CR");
		assertTrue(out.contains("\u00A79ChatRank v1.0 by ExampleDev"));
		assertTrue(out.contains("[to Bob] \u00A7e/setrank <player> <rank>"));
	}

	@Test
	public void setrankByAnOpPrefixesThePlayersChat() throws Exception {
		// "bo" reaches Bob through the server's prefix match, but the reply repeats the name as
		// typed. Alice joins as op, so she has permission. The rank "100%" has to print as-is,
		// even though the chat line goes through String.format.
		String out = run("join Bob", "join Alice op", "Alice: /setrank bo admin", "Bob: hello", "Alice: /setrank Bob 100%", "Bob: hi");
		assertTrue(out.contains("[to Alice] \u00A7ebo\u00A7a's chat rank was set to \u00A79admin"));
		assertTrue(out.contains("[to Bob] \u00A7aYour chat rank was set to \u00A79admin"));
		assertTrue(out.contains("\u00A79 {admin\u00A79} \u00A7f<Bob> hello"));
		assertTrue(out.contains("\u00A79 {100%\u00A79} \u00A7f<Bob> hi"));
	}

	@Test
	public void remrankClearsARankKeptOverARestart() throws Exception {
		// The first run sets the rank from the console and then ends, so this call only saves the
		// config.
		run("join Bob", "setrank Bob admin");
		// The key is Bob's 36-character UUID, which comes from his name, so the second run's Bob
		// maps to the same entry.
		assertTrue(config().matches("players:\n  [0-9a-f-]{36}: admin\n"));
		// The console's "/remrank" has its slash stripped. "setrank Bob x" gives Bob a rank again,
		// so the op Al has one to remove, and the players section ends empty.
		String out = run("join Bob", "join Al op", "Bob: hello", "/remrank Bob", "Bob: bye", "setrank Bob x", "Al: /remrank Bob");
		assertTrue(out.contains("\u00A79 {admin\u00A79} \u00A7f<Bob> hello"));
		// The console's confirmation must come right before Bob's notice.
		assertTrue(out.contains("\u00A7eBob\u00A7a's chat rank removed!\n[to Bob] \u00A7aYour chat rank was removed!"));
		assertTrue(out.contains("\n<Bob> bye\n"));
		assertTrue(out.contains("[to Al] \u00A7eBob\u00A7a's chat rank was removed!"));
		assertEquals("players: {}\n", config());
	}

	@Test
	public void errorAnswers() throws Exception {
		// The lines are, in order: too few arguments for setrank, no arguments for remrank, a
		// player who never joined, and a player without op trying both commands.
		String out = run("join Bob", "setrank Bob", "remrank", "remrank Carol", "Bob: /setrank Bob x", "Bob: /remrank Bob");
		assertTrue(out.contains("\u00A7cInvalid argument length!\n/setrank <player> <rank>\n"));
		assertTrue(out.contains("\u00A7cInvalid argument length!\n/remrank <player>\n"));
		assertTrue(out.contains("Could not find player. \u00A7eCarol"));
		assertTrue(out.contains("[to Bob] \u00A7cYou do not have permission to set chat ranks!"));
		assertTrue(out.contains("[to Bob] \u00A7cYou do not have permission to remove chat ranks!"));
	}
}
