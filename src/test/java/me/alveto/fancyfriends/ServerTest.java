package me.alveto.fancyfriends;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Starts the stand-in server with the plug-in in a new folder for each test.
 */
public abstract class ServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = new StandInServer(folder.getRoot(), new PrintStream(console, true, "UTF-8"));
		server.start();
	}

	/** Runs the console lines and returns all that the console printed since the last call. */
	protected String run(String... lines) throws Exception {
		for(String line : lines) {
			server.line(line);
		}
		String printed = console.toString("UTF-8");
		console.reset();
		return printed;
	}

	/** A file in the plug-in's data folder. */
	protected File file(String name) {
		return new File(folder.getRoot(), "plugins/FancyFriends/" + name);
	}

	protected FileConfiguration dataOf(String player) {
		return YamlConfiguration.loadConfiguration(file("UserData/" + server.player(player).getUniqueId() + ".yml"));
	}
}
