/* Stand-in for the Bukkit server API: 36 content slots, and 4 armour slots beside them. */
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory extends Inventory {

	private ItemStack[] armor = new ItemStack[4];

	public PlayerInventory() {
		super(36);
	}

	public ItemStack[] getArmorContents() {
		return armor.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armor = Arrays.copyOf(items, 4);
	}

	/** Empties the content and the armour slots. */
	@Override
	public void clear() {
		super.clear();
		armor = new ItemStack[4];
	}
}
