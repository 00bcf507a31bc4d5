// Stand-in for a Minecraft server running Bukkit: it loads the plug-in that plugin.yml names, takes
// console lines (players join, quit, run commands, click inventory slots) and prints what each
// player sees. It has no world, no network and no real clients.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
	private final File folder;
	private final PrintStream out;
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private JavaPlugin plugin;

	/** A server whose files live in folder and whose console prints to out. */
	public StandInServer(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
	}

	/** Usage: StandInServer FOLDER, then console lines on standard input until "stop" or its end. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File(args[0]), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = in.readLine()) != null && server.line(line)) {}
		server.stop();
	}

	/** Reads who has played before from players.yml, makes the plugins folder, then loads and enables the plug-in. */
	public void start() throws Exception {
		Bukkit.setServer(this);
		File saved = new File(folder, "players.yml");
		if(saved.exists()) {
			Map<String, Number> lastPlayed = new Yaml().load(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
			lastPlayed.forEach((name, time) -> player(name).lastPlayed = time.longValue());
		}
		PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		File plugins = new File(folder, "plugins");
		plugins.mkdirs();
		plugin.init(new File(plugins, description.getName()), description);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	/** Runs one console line; false for "stop". */
	public boolean line(String line) {
		String[] words = line.trim().split(" +");
		try {
			if(words[0].equals("stop")) {
				return false;
			} else if(words[0].isEmpty()) {
				return true;
			} else if(words.length == 2 && words[0].equals("join")) {
				StandInPlayer player = player(words[1]);
				player.online = true;
				callEvent(new PlayerJoinEvent(player));
				seen(player, true);
			} else if(words.length == 2 && words[0].equals("quit") && player(words[1]).online) {
				seen(player(words[1]), false);
			} else if(words.length == 2 && words[0].equals("op")) {
				player(words[1]).op = true;
				out.println("Made " + words[1] + " a server operator");
			} else if(words.length == 3 && words[0].equals("click") && player(words[1]).inventory != null) {
				StandInPlayer player = player(words[1]);
				InventoryClickEvent event = new InventoryClickEvent(player.inventory, player, Integer.parseInt(words[2]));
				callEvent(event);
				player.sendMessage("click on slot " + words[2] + (event.isCancelled() ? " cancelled" : " allowed"));
			} else if(words[0].startsWith("/") || words.length >= 2 && words[1].startsWith("/")) {
				// The console runs a line that starts with the command, a player one that starts with the name.
				int at = words[0].startsWith("/") ? 0 : 1;
				CommandSender sender = at == 0 ? getConsoleSender() : player(words[0]);
				Command command = plugin.getCommand(words[at].substring(1));
				if(at == 1 && !player(words[0]).online) {
					out.println(words[0] + " is not online");
				} else if(command == null || command.getExecutor() == null) {
					sender.sendMessage("Unknown command.");
				} else {
					command.getExecutor().onCommand(sender, command, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
				}
			} else {
				out.println("Unknown console line (join NAME, quit NAME, op NAME, NAME /COMMAND ARGS, /COMMAND ARGS, click NAME SLOT, stop): " + line);
			}
		} catch(Exception e) {
			(e instanceof InvocationTargetException ? e.getCause() : e).printStackTrace(out);
		}
		return true;
	}

	/** The player of that name, known from now on; one who never joined has not played before. */
	public StandInPlayer player(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	/** Marks the player seen now, on joining or quitting, and saves who has played before. */
	private void seen(StandInPlayer player, boolean online) throws IOException {
		player.online = online;
		player.inventory = null;
		player.lastPlayed = System.currentTimeMillis();
		Map<String, Long> lastPlayed = new LinkedHashMap<>();
		players.values().stream().filter(StandInPlayer::hasPlayedBefore).forEach(p -> lastPlayed.put(p.name, p.lastPlayed));
		Files.write(new File(folder, "players.yml").toPath(), new Yaml().dump(lastPlayed).getBytes(StandardCharsets.UTF_8));
	}

	/** Hands the event to every registered listener's @EventHandler methods that take it. */
	private void callEvent(Object event) throws Exception {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, JavaPlugin owner) {
		listeners.add(listener);
	}

	@Override
	public CommandSender getConsoleSender() {
		return out::println;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		return player(name);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(UUID id) {
		return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
	}

	@Override
	public Inventory createInventory(Object holder, int size, String title) {
		ItemStack[] items = new ItemStack[size];
		return new Inventory() {
			public String getName() {
				return title;
			}

			public int getSize() {
				return items.length;
			}

			public ItemStack getItem(int slot) {
				return items[slot];
			}

			public void setItem(int slot, ItemStack item) {
				items[slot] = item;
			}
		};
	}

	/** A player; each line the player receives is printed as "[NAME] text", colours left out. */
	public class StandInPlayer implements Player {
		private final String name;
		private boolean online;
		private boolean op;
		private Inventory inventory;
		/** When the player was last seen, in milliseconds since the epoch; 0 for one who never joined. */
		public long lastPlayed;

		StandInPlayer(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getDisplayName() {
			return name;
		}

		/** As on a server in offline mode: derived from the name. */
		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public boolean hasPlayedBefore() {
			return lastPlayed > 0;
		}

		@Override
		public long getLastPlayed() {
			return lastPlayed;
		}

		@Override
		public boolean isOnline() {
			return online;
		}

		@Override
		public Player getPlayer() {
			return online ? this : null;
		}

		@Override
		public boolean hasPermission(String permission) {
			return op;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + ChatColor.stripColor(message));
		}

		@Override
		public Location getLocation() {
			return new Location();
		}

		@Override
		public void playSound(Location location, Sound sound, float volume, float pitch) {
			sendMessage("sound " + sound);
		}

		/** Prints the title and each filled slot: material, damage value, display name and lore. */
		@Override
		public void openInventory(Inventory opened) {
			inventory = opened;
			sendMessage("opened " + opened.getName() + " (" + opened.getSize() + " slots)");
			for(int slot = 0; slot < opened.getSize(); slot++) {
				ItemStack item = opened.getItem(slot);
				if(item != null) {
					ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
					sendMessage("  slot " + slot + ": " + item.getAmount() + " " + item.getType() + ":" + item.getDurability()
							+ (meta == null ? "" : " " + meta.getDisplayName() + (meta.getLore() == null ? "" : " " + meta.getLore())));
				}
			}
		}

		@Override
		public void closeInventory() {
			inventory = null;
			sendMessage("closed the inventory");
		}
	}
}
