/* Stand-in for the Bukkit server API: Java serialization, which ItemStack supports. */
package org.bukkit.util.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.ObjectOutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {

	public BukkitObjectOutputStream(OutputStream output) throws IOException {
		super(output);
	}
}
