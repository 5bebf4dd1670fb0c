/*
 * Stand-in for the Bukkit server: loads plug-ins and drives them with one verb a line, as the README
 * lists them. Run as java -jar bukkit-stub.jar <plugin jar>...; tests load a plug-in from their own
 * class path.
 */
package bukkitstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

	private final Server server = new Server();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, ConsolePlayer> players = new HashMap<>();
	private final File directory;
	private final PrintStream out;
	/** The server console: no player, it holds every node and prints what it is told as [CONSOLE] text. */
	private final CommandSender consoleSender = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			ConsolePlayer.print(out, getName(), message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public boolean hasPermission(Permission permission) {
			return true;
		}
	};

	/** A server whose plug-ins keep their data under directory/plugins and whose output goes to out. */
	public Console(File directory, PrintStream out) {
		this.directory = directory;
		this.out = out;
		// Each new Console replaces the static server, as the tests do before every test and on
		// restart; Bukkit's own setServer throws UnsupportedOperationException once a server is
		// set.
		Bukkit.setServer(server);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		for (String jar : args) {
			console.load(new URLClassLoader(new URL[] { new File(jar).toURI().toURL() }, Console.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			console.run(line);
		}
		console.stop();
	}

	/** Loads and enables the plug-in whose plugin.yml the class loader holds. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, String> usages = new LinkedHashMap<>();
		((Map<String, Map<String, String>>) description.get("commands")).forEach((command, values) -> usages.put(command, values.get("usage")));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, name, new File(directory, "plugins/" + name), usages);
		plugin.onEnable();
		plugins.add(plugin);
		out.println("Enabled " + name + " " + description.get("version"));
	}

	public void stop() {
		plugins.forEach(JavaPlugin::onDisable);
		out.println("Stopped");
	}

	/**
	 * Runs each line as a verb, or as "<player> /<command> [args]", where "console" is the server console; a
	 * mistake prints what went wrong.
	 */
	public void run(String... lines) {
		for (String line : lines) {
			String[] words = line.trim().split("\\s+");
			try {
				if (words.length > 1 && words[1].startsWith("/")) {
					command(words[0].equals("console") ? consoleSender : online(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
				} else if (!words[0].isEmpty()) {
					verb(words);
				}
			} catch (RuntimeException e) {
				out.println("Error: " + e);
			}
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : plugins) {
			PluginCommand command = plugin.getCommand(label);
			if (command != null) {
				command.execute(sender, label, args);
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}

	private void verb(String[] words) {
		String verb = words[0];
		if (verb.equals("tick")) {
			server.getScheduler().tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
			return;
		}
		if (words.length < 2) {
			throw new IllegalArgumentException("Unknown verb or no player: " + verb);
		}
		ConsolePlayer player = verb.equals("join") ? players.computeIfAbsent(words[1], n -> new ConsolePlayer(n, out)) : known(words[1]);
		PlayerInventory inventory = player.getInventory();
		switch (verb) {
			case "join" -> {
				if (!server.getOnlinePlayers().contains(player)) {
					server.getOnlinePlayers().add(player);
				}
				server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			}
			case "quit" -> {
				server.getPluginManager().callEvent(new PlayerQuitEvent(online(words[1])));
				server.getOnlinePlayers().remove(player);
			}
			case "op" -> player.op = true;
			case "perm" -> player.nodes.add(words[2]);
			case "level" -> player.setLevel(Integer.parseInt(words[2]));
			case "gamemode" -> {
				GameMode mode = GameMode.valueOf(words[2].toUpperCase());
				// This event has no cancel flag and the mode is always set afterwards, while in
				// Bukkit cancelling PlayerGameModeChangeEvent keeps the old mode.
				server.getPluginManager().callEvent(new PlayerGameModeChangeEvent(player, mode));
				player.setGameMode(mode);
			}
			case "give" -> {
				int slot = Arrays.asList(inventory.getContents()).indexOf(null);
				inventory.setItem(slot, new ItemStack(material(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
			}
			case "armor" -> {
				ItemStack[] armor = inventory.getArmorContents();
				armor[Integer.parseInt(words[2])] = new ItemStack(material(words[3]), 1);
				inventory.setArmorContents(armor);
			}
			case "block" -> player.getLocation().getBlock().setType(material(words[2]));
			case "fall" -> {
				EntityDamageEvent event = new EntityDamageEvent(online(words[1]), EntityDamageEvent.DamageCause.FALL);
				server.getPluginManager().callEvent(event);
				// Nothing is taken from the player here; a line only says whether a listener
				// cancelled the event, where in Bukkit an uncancelled fall lowers health.
				out.println(player.getName() + (event.isCancelled() ? " falls, damage cancelled" : " falls and takes damage"));
			}
			case "die" -> server.getPluginManager().callEvent(new PlayerDeathEvent(online(words[1])));
			case "show" -> out.println(player + ", contents " + items(inventory.getContents()) + ", armour " + items(inventory.getArmorContents()));
			default -> throw new IllegalArgumentException("Unknown verb " + verb);
		}
	}

	private ConsolePlayer known(String name) {
		ConsolePlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " has never joined");
		}
		return player;
	}

	private ConsolePlayer online(String name) {
		ConsolePlayer player = known(name);
		if (!server.getOnlinePlayers().contains(player)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private static Material material(String name) {
		return Material.valueOf(name.toUpperCase());
	}

	private static List<ItemStack> items(ItemStack[] items) {
		return Arrays.stream(items).filter(Objects::nonNull).toList();
	}
}
