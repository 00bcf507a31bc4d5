/*
 * Checks the side effects of enabling the plug-in: the enable message, messages.yml starting with
 * its header comment, the number of top-level keys, the 15 help lines, and the data.yml and
 * config.yml files. It then stops the server and checks the disable message.
 */
package me.alveto.fancyfriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class EnableTest extends ServerTest {

	@Test
	public void enablingWritesTheFilesAndStoppingDisables() throws Exception {
		// Called with no lines, run returns what enabling printed during startServer.
		assertTrue(run().contains("FancyFriends has been Enabled!"));
		String messages = new String(Files.readAllBytes(file("messages.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(messages.startsWith("# Here you can change all messages. Find variables on the bukkit page.\n"));
		// Multiline mode makes ^ match at each line start, so only unindented lowercase keys are
		// counted. List items and header lines are not.
		Matcher keys = Pattern.compile("(?m)^[a-z_]+:").matcher(messages);
		int count = 0;
		while(keys.find()) {
			count++;
		}
		assertEquals(43, count);
		assertEquals(15, YamlConfiguration.loadConfiguration(file("messages.yml")).getStringList("main_command").size());
		assertTrue(file("data.yml").exists() && file("config.yml").exists());
		server.stop();
		// The disable message is the only output after stopping, ended by println with the
		// platform line separator.
		assertEquals("FancyFriends has been Disabled." + System.lineSeparator(), run());
	}
}
