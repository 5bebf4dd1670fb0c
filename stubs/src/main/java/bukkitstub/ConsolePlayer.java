/* Stand-in for the Bukkit server: a player driven from the console, whose messages it prints. */
package bukkitstub;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;

public class ConsolePlayer implements Player {

	final Set<String> nodes = new HashSet<>();
	boolean op;
	private final String name;
	private final PrintStream out;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Location location = new Location();
	private GameMode gameMode = GameMode.SURVIVAL;
	private int level;
	private boolean flying;
	private boolean allowFlight;
	private float fallDistance;

	ConsolePlayer(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		print(out, name, message);
	}

	/** Prints "[name] text" with the colour codes removed. */
	static void print(PrintStream out, String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00A7.", ""));
	}

	/** An op holds every node; anyone else only the nodes granted to him. */
	@Override
	public boolean hasPermission(String node) {
		return op || nodes.contains(node);
	}

	@Override
	public boolean hasPermission(Permission permission) {
		return hasPermission(permission.getName());
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public Location getLocation() {
		return location;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public GameMode getGameMode() {
		return gameMode;
	}

	void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	@Override
	public void setFlying(boolean value) {
		// The flag is set with no check, while Bukkit's player throws IllegalArgumentException
		// when flying is turned on while flight is not allowed.
		flying = value;
	}

	@Override
	public void setAllowFlight(boolean flight) {
		allowFlight = flight;
	}

	@Override
	public void setFallDistance(float distance) {
		fallDistance = distance;
	}

	@Override
	public String toString() {
		return name + ": level " + level + ", " + gameMode + ", flying " + flying + ", allow-flight " + allowFlight
				+ ", fall distance " + fallDistance;
	}
}
