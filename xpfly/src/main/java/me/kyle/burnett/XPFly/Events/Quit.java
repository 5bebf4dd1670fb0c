package me.kyle.burnett.XPFly.Events;

import me.kyle.burnett.XPFly.Commands.CmdEfly;
import me.kyle.burnett.XPFly.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Quit implements Listener  {

	public static Main plugin;

	public Quit (Main instance) {
		plugin = instance;
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		Player p = e.getPlayer();

		// A quitting XP flyer is moved from isFly into hasQuit, so the flying state is not kept
		// across logout, and his drain stops.
		if(CmdEfly.isFly.contains(p.getName()))
		{
			Bukkit.getScheduler().cancelTask(CmdEfly.timer.get(p.getName()));
			Main.hasQuit.add(p.getName());
			CmdEfly.isFly.remove(p.getName());
		}
	}
}
