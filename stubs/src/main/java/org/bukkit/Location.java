/* Stand-in for the Bukkit server API: where a player stands, reduced to the block there. */
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private final Block block = new Block();

	public Block getBlock() {
		return block;
	}
}
