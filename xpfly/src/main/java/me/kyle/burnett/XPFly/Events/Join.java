package me.kyle.burnett.XPFly.Events;

import me.kyle.burnett.XPFly.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class Join implements Listener {

	public static Main plugin;

	public Join (Main instance) {
		plugin = instance;
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		final Player p = e.getPlayer();

		if(Main.hasQuit.contains(p.getName()))
		{
			// Flight is cleared 5 ticks after joining, a quarter second at 20 ticks per second.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
			{
				public void run()
				{
					p.setFlying(false);
					p.setAllowFlight(false);
				}
			}, 5);

			// A player not standing in air will not fall, so the pending protection is dropped.
			// In air it stays until PlayerDamage uses it on the next fall.
			if(p.getLocation().getBlock().getType() != Material.AIR)
			{
				Main.hasQuit.remove(p.getName());
			}
		}
	}
}
