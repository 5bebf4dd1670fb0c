/* Stand-in for the Bukkit server API: Java serialization, which ItemStack supports. */
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {

	public BukkitObjectInputStream(InputStream input) throws IOException {
		super(input);
	}
}
