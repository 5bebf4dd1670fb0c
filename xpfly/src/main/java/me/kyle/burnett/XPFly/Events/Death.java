/*
 * Grounds an XP flyer on death when DisableOnDeath is true. It turns flight off, cancels the drain
 * task stored in CmdEfly.timer and removes the name from CmdEfly.isFly.
 */
package me.kyle.burnett.XPFly.Events;

import me.kyle.burnett.XPFly.Commands.CmdEfly;
import me.kyle.burnett.XPFly.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Death implements Listener
{
	@EventHandler
	public void onDeath(PlayerDeathEvent e)
	{
		Player p = e.getEntity();

		if(p instanceof Player)
		{
			if(Main.Config.getBoolean("DisableOnDeath"))
			{
				// isFly is checked first because a name enters it only together with a timer
				// entry, so the lookup below finds a task id.
				if(CmdEfly.isFly.contains(p.getName()))
				{
					p.setFlying(false);
					p.setAllowFlight(false);
					Bukkit.getScheduler().cancelTask(CmdEfly.timer.get(p.getName()));
					p.sendMessage(ChatColor.RED + "Flying disabled, you died.");
					CmdEfly.isFly.remove(p.getName());	
				}
			}
			else if(!Main.Config.getBoolean("DisableOnDeath"))
			{
				return;
			}
		}
		else if(!(p instanceof Player))
		{
			return;
		}
	}
}
