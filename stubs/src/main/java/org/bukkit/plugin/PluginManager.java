/* Stand-in for the Bukkit server API: registered listeners and permission nodes. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;

public class PluginManager {

	private record Handler(Listener listener, Method method) {
	}

	private final List<Handler> handlers = new ArrayList<>();
	private final Map<String, Permission> permissions = new HashMap<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Handler(listener, method));
			}
		}
	}

	/** Hands the event to each registered method that takes its type, in the order registered. */
	public void callEvent(Object event) {
		for (Handler handler : handlers) {
			if (handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void addPermission(Permission perm) {
		permissions.put(perm.getName(), perm);
	}

	public void removePermission(Permission perm) {
		permissions.remove(perm.getName());
	}
}
