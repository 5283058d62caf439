// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	boolean hasPermission(String name);

	String getName();
}
