/*
 * Drives the FancyFriends /friends command through the server's console lines and checks two
 * things: what each player is sent, and what ends up in each player's UserData file. Every test
 * starts in a fresh folder, and ServerTest.run returns only the output printed since its previous
 * call. So each assertion sees just the lines it triggered. Players made with join are operators,
 * and operators are the only players who pass the permission checks.
 */
package me.alveto.fancyfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

import org.junit.Test;

public class CommandsTest extends ServerTest {
	/**
	 * Prefix expected at the start of the plug-in's chat messages.
	 */
	private static final String P = "[EasyFriends] ";

	/** Each name joins and is made an operator. */
	private void join(String... names) throws Exception {
		// Operator status is set after joining. A player without it, such as Bob in the permission
		// test, is refused every subcommand.
		for(String name : names) {
			run("join " + name, "op " + name);
		}
	}

	/**
	 * Friend and request lists store UUID strings, so assertions on them compare against this.
	 */
	private String uuid(String name) {
		return server.player(name).getUniqueId().toString();
	}

	/**
	 * Counts occurrences of part. The limit of -1 keeps trailing empty pieces, so "a[X]b[X]"
	 * splits into "a", "b" and "" and gives 3 - 1 = 2.
	 */
	private int count(String text, String part) {
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void firstJoinWritesDataAndPendingRequestsAreCounted() throws Exception {
		join("Alice", "Bob", "Carol");
		assertTrue(dataOf("Alice").getBoolean("requests_enabled"));
		assertTrue(dataOf("Alice").getBoolean("info_enabled"));
		// A rejoin with no pending requests prints no request count.
		assertFalse(run("quit Alice", "join Alice").contains("friend request(s)"));
		run("Bob /friends add Alice", "Carol /friends add Alice", "quit Alice");
		// Bob and Carol each sent a request while Alice was offline, so her next join reports 2.
		assertTrue(run("join Alice").contains("[Alice] " + P + "2 friend request(s). /friends requests"));
	}

	@Test
	public void helpShowsTheCommandLines() throws Exception {
		join("Alice");
		String help = run("Alice /friends");
		// Fifteen lines go to Alice, one per entry of the main_command list that EnableTest
		// counts.
		assertEquals(15, count(help, "[Alice] "));
		assertTrue(help.contains("[Alice] ----------[EasyFriends]----------"));
		assertTrue(help.contains("[Alice] /friends version displays the running version of FancyFriends"));
	}

	@Test
	public void versionShowsThePluginYmlVersionWithASound() throws Exception {
		join("Alice");
		assertEquals("[Alice] sound ENTITY_EXPERIENCE_ORB_PICKUP\n[Alice] " + P + "Currently running FancyFriends v1.0\n",
				run("Alice /friends version"));
		// The console sender prints without a "[NAME]" prefix and is refused.
		assertEquals("Only players can use /friends\n", run("/friends version"));
	}

	@Test
	public void everySubcommandIsRefusedWithoutPermission() throws Exception {
		run("join Bob");
		assertTrue(run("Bob /friends").contains(P + "You don't have permission to use /friends\n"));
		// Each pair holds the arguments sent and the text the refusal must end with.
		String[][] refusals = {{"version", "version"}, {"reload", "reload"}, {"list 1", "list <page>"}, {"requests 1", "requests <player>"},
				{"add Alice", "add <player>"}, {"accept Alice", "accept <player>"}, {"deny Alice", "deny <player>"},
				{"remove Alice", "remove <player>"}, {"info Alice", "info <player>"}};
		for(String[] refusal : refusals) {
			assertEquals("[Bob] " + P + "You don't have permission to use /friends " + refusal[1] + "\n", run("Bob /friends " + refusal[0]));
		}
	}

	@Test
	public void reloadReadsMessagesEditedOnDisk() throws Exception {
		join("Alice");
		String messages = new String(Files.readAllBytes(file("messages.yml").toPath()), StandardCharsets.UTF_8);
		// Rewrites the message on disk, so the reply proves reload reads the file again.
		Files.write(file("messages.yml").toPath(), messages.replace("&eReloaded all config", "&eFresh config").getBytes(StandardCharsets.UTF_8));
		assertTrue(run("Alice /friends reload").contains("[Alice] " + P + "Fresh config for FancyFriends v1.0"));
	}

	@Test
	public void addSendsARequestToTheTarget() throws Exception {
		join("Alice", "Bob");
		String out = run("Alice /friends add Bob");
		assertTrue(out.contains("[Alice] " + P + "Sending friend request to Bob"));
		assertTrue(out.contains("[Bob] " + P + "Friend request received from Alice"));
		// The request is stored in the target's file as the sender's UUID.
		assertEquals(Collections.singletonList(uuid("Alice")), dataOf("Bob").getStringList("friend_requests"));
	}

	@Test
	public void addChecksNeverJoinedThenAlreadySentThenAlreadyFriendsThenDisabled() throws Exception {
		join("Alice", "Bob", "Carol");
		// "Nobody" never joined, so it counts as not played before.
		assertTrue(run("Alice /friends add Nobody").contains(P + "Nobody is an invalid player"));
		// Bob turns requests off with the toggle in slot 11 after Alice's request is already
		// stored.
		run("Alice /friends add Bob", "Bob /friends settings", "click Bob 11");
		assertFalse(dataOf("Bob").getBoolean("requests_enabled"));
		// The already-sent check runs before the disabled check, because Bob has requests off yet
		// Alice gets this reply.
		assertTrue(run("Alice /friends add Bob").contains(P + "Already sent a request to Bob"));
		run("Bob /friends accept Alice");
		assertTrue(run("Alice /friends add Bob").contains(P + "You are already friends with Bob"));
		// Carol has no request or friendship with Bob, so only the disabled check applies, and no
		// request is stored.
		assertTrue(run("Carol /friends add Bob").contains(P + "Bob has Friend Requests Disabled"));
		assertFalse(dataOf("Bob").getStringList("friend_requests").contains(uuid("Carol")));
	}

	@Test
	public void requestsListsSendersWithTheirStatus() throws Exception {
		join("Alice", "Bob", "Carol");
		run("Alice /friends add Bob", "Carol /friends add Bob", "quit Carol");
		// Senders appear in request order, with Carol shown Offline because she quit.
		assertEquals("[Bob] Page 1 of 1:\n[Bob]  - Alice | Online\n[Bob]  - Carol | Offline\n", run("Bob /friends requests 1"));
		assertTrue(run("Alice /friends requests 1").contains(P + "You don'y have any friend requests"));
		// Without a page argument the reply is a usage line.
		assertTrue(run("Bob /friends requests").contains(P + "Correct Usage is /friends requests <page>"));
	}

	@Test
	public void requestsAndListShowEightAPage() throws Exception {
		join("Target");
		for(int i = 1; i <= 9; i++) {
			join("P" + i);
			run("P" + i + " /friends add Target");
		}
		String first = run("Target /friends requests 1");
		assertTrue(first.startsWith("[Target] Page 1 of 2:\n"));
		assertEquals(8, count(first, " | Online"));
		assertEquals("[Target] Page 2 of 2:\n[Target]  - P9 | Online\n", run("Target /friends requests 2"));
		for(String page : Arrays.asList("0", "x", "3")) {
			assertEquals("[Target] " + P + "Invalid page number\n", run("Target /friends requests " + page));
		}
		for(int i = 1; i <= 9; i++) {
			run("Target /friends accept P" + i);
		}
		assertEquals(8, count(run("Target /friends list 1"), " | Online"));
		assertEquals("[Target] Page 2 of 2:\n[Target]  - P9 | Online\n", run("Target /friends list 2"));
		for(String page : Arrays.asList("0", "x", "3")) {
			assertEquals("[Target] " + P + "Invalid page number\n", run("Target /friends list " + page));
		}
	}

	@Test
	public void acceptMakesBothFriendsAndEndsTheRequest() throws Exception {
		join("Alice", "Bob", "Carol");
		run("Alice /friends add Bob");
		String out = run("Bob /friends accept Alice");
		assertTrue(out.contains("[Bob] " + P + "You are now friends with Alice"));
		assertTrue(out.contains("[Alice] " + P + "Bob has Accepted Your friend request"));
		assertTrue(out.contains("[Alice] sound ENTITY_EXPERIENCE_ORB_PICKUP") && out.contains("[Bob] sound ENTITY_EXPERIENCE_ORB_PICKUP"));
		assertEquals(Collections.singletonList(uuid("Bob")), dataOf("Alice").getStringList("friends"));
		assertEquals(Collections.singletonList(uuid("Alice")), dataOf("Bob").getStringList("friends"));
		assertTrue(dataOf("Bob").getStringList("friend_requests").isEmpty());
		// Carol has never had a request, so she gets the no-requests reply before the name is
		// considered.
		assertTrue(run("Carol /friends accept Alice").contains(P + "You don'y have any friend requests"));
		// Bob's request list was emptied by the accept, yet naming someone who sent nothing gets
		// the unknown-arguments reply instead.
		assertTrue(run("Bob /friends accept Carol").contains(P + "Unknown command args. /friends for help"));
	}

	@Test
	public void denyEndsTheRequestOnly() throws Exception {
		join("Alice", "Bob", "Carol");
		run("Alice /friends add Bob");
		assertTrue(run("Bob /friends deny Alice").contains("[Bob] " + P + "You denied the request from Alice"));
		assertTrue(dataOf("Bob").getStringList("friend_requests").isEmpty());
		// Denying leaves no friends key in the file at all.
		assertFalse(dataOf("Bob").contains("friends"));
		assertTrue(run("Carol /friends deny Alice").contains(P + "You don'y have any friend requests"));
		assertTrue(run("Bob /friends deny Carol").contains(P + "Unknown command args. /friends for help"));
	}

	@Test
	public void removeEndsTheFriendshipOnBothSides() throws Exception {
		join("Alice", "Bob");
		run("Alice /friends add Bob", "Bob /friends accept Alice");
		assertTrue(run("Alice /friends remove Bob").contains("[Alice] " + P + "Bob Has been removed from your friends list"));
		assertTrue(dataOf("Alice").getStringList("friends").isEmpty());
		assertTrue(dataOf("Bob").getStringList("friends").isEmpty());
		// Once Bob is off the list, removing him gets the same reply as a name that never joined.
		assertTrue(run("Alice /friends remove Bob").contains(P + "Bob is an invalid player"));
	}

	@Test
	public void listShowsFriendsWithTheirStatus() throws Exception {
		join("Alice", "Bob", "Carol");
		// Bob quits after accepting, so the list shows him Offline.
		run("Alice /friends add Bob", "Bob /friends accept Alice", "quit Bob");
		assertEquals("[Alice] Page 1 of 1:\n[Alice]  - Bob | Offline\n", run("Alice /friends list 1"));
		assertTrue(run("Carol /friends list 1").contains(P + "You do not have any friends"));
		assertTrue(run("Alice /friends list").contains(P + "Correct Usage is /friends list <page>"));
	}

	@Test
	public void infoShowsOnlineOrTimeSinceLastSeen() throws Exception {
		join("Alice", "Bob");
		assertTrue(run("Alice /friends info Bob").contains(P + "Bob Is currently Online"));
		run("quit Bob");
		// Quitting stamps the current time, so it is overwritten afterwards. 93,784,000 ms is 1
		// day, 2 hours, 3 minutes and 4 seconds, and the expected text has " Ago" straight after
		// the hours.
		server.player("Bob").lastPlayed = System.currentTimeMillis() - 93784000L;
		assertTrue(run("Alice /friends info Bob").contains(P + "Bob Was last seen 1 Day(s), 2 Hours(s) Ago"));
		assertTrue(run("Alice /friends info Nobody").contains(P + "Nobody is an invalid player"));
		// Bob must be online to send commands, and his operator flag survives the rejoin. Alice
		// then turns info off with slot 15.
		run("join Bob", "Alice /friends settings", "click Alice 15");
		assertTrue(run("Bob /friends info Alice").contains(P + "Alice Has Player Info Disabled"));
	}

	@Test
	public void unknownArgumentsPointToHelp() throws Exception {
		join("Alice");
		assertEquals("[Alice] " + P + "Unknown command args. /friends for help\n", run("Alice /friends foo"));
		// add with no name gets the unknown-arguments reply, not a usage line.
		assertEquals("[Alice] " + P + "Unknown command args. /friends for help\n", run("Alice /friends add"));
	}
}
