/*
 * Inventories become Base64 strings and back for storage as text. toBase64 writes the slot count
 * as an int and then one object per slot, and fromBase64 reads them back in that same order, so
 * the two formats must stay in step. Read and write failures surface as IllegalStateException.
 */
package me.kyle.burnett.Inventory_Saver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Copies a player's content or armor slots into an inventory of their own, and turns an inventory
 * into a Base64 string (its size, then each slot) and back.
 */
public class InventoryUtil {
	
	public Inventory getContentInventory(PlayerInventory inventory){
		return toInventory(inventory.getContents());
	}
	
	public Inventory getArmorInventory(PlayerInventory inventory){
		return toInventory(inventory.getArmorContents());
	}
	
	private Inventory toInventory(ItemStack[] items){
		Inventory inv = Bukkit.createInventory(null, items.length);
		inv.setContents(items);
		return inv;
	}
	
	public String toBase64(Inventory inventory){
		try{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes);
			
			// The count goes first so fromBase64 can size the inventory before reading slots.
			out.writeInt(inventory.getSize());
			// Empty slots are written too, keeping one object per slot.
			for (ItemStack item : inventory.getContents()){
				out.writeObject(item);
			}
			out.close();
			
			// Base64 lets the binary stream fit in a text value.
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		}catch (IOException e){
			throw new IllegalStateException("Unable to save item stacks.", e);
		}
	}
	
	public Inventory fromBase64(String data){
		try{
			BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)));
			
			Inventory inv = Bukkit.createInventory(null, in.readInt());
			// Reads exactly the stored count of objects; a shorter stream fails.
			for (int i = 0; i < inv.getSize(); i++){
				inv.setItem(i, (ItemStack) in.readObject());
			}
			in.close();
			
			return inv;
		}catch (IOException | ClassNotFoundException e){
			throw new IllegalStateException("Unable to load item stacks.", e);
		}
	}
}
