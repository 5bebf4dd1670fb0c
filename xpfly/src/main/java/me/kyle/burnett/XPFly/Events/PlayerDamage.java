/*
 * Cancels fall damage for any player whose name is in CmdEfly.isFly or Main.hasQuit; other causes
 * and other entities pass through unchanged.
 */
package me.kyle.burnett.XPFly.Events;

import me.kyle.burnett.XPFly.Commands.CmdEfly;
import me.kyle.burnett.XPFly.Main;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class PlayerDamage implements Listener {

	@EventHandler
	public void onPlayerDamage(EntityDamageEvent e)
	{
		Entity en = e.getEntity();

		if(en instanceof Player)
		{
			Player p = (Player) en;

			if(e.getCause().equals(EntityDamageEvent.DamageCause.FALL))
			{
				if(CmdEfly.isFly.contains(p.getName()) || Main.hasQuit.contains(p.getName()))
				{
					e.setCancelled(true);
					// The hasQuit entry covers one fall only, but isFly is left as it is, so a
					// name there blocks every fall.
					Main.hasQuit.remove(p.getName());
				}
			}
		}
	}
}
