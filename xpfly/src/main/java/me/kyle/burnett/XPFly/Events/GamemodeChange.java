package me.kyle.burnett.XPFly.Events;

import me.kyle.burnett.XPFly.Commands.CmdEfly;
import me.kyle.burnett.XPFly.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerGameModeChangeEvent;

public class GamemodeChange implements Listener {

	@EventHandler
	public void onGameModeChange(PlayerGameModeChangeEvent e)
	{
		Player p = e.getPlayer();

		// The event fires before the change takes effect, so getGameMode() is still the old mode
		// and the new one comes from the event. An XP flyer going to creative has the drain
		// cancelled, since creative lets him fly for free.
		if(e.getNewGameMode().equals(GameMode.CREATIVE) && CmdEfly.isFly.contains(p.getName()))
		{
			Bukkit.getScheduler().cancelTask(CmdEfly.timer.get(p.getName()));
			Main.hasQuit.add(p.getName());
			p.sendMessage(" ");
			p.sendMessage(ChatColor.AQUA + "GameMode changed to creative XP flying disabled.");
			p.sendMessage(" ");
			CmdEfly.isFly.remove(p.getName());
		}
	}
}
