/* Stand-in for the Bukkit server API: a command from plugin.yml, run through its executor. */
package org.bukkit.command;

public class PluginCommand extends Command {

	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage) {
		super(name);
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	/** False from the executor sends the usage from plugin.yml, with <command> made the label. */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = executor.onCommand(sender, this, label, args);
		if (!done && usage != null) {
			sender.sendMessage(usage.replace("<command>", label));
		}
		return done;
	}
}
