// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
	String getVersion();

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	Player getPlayer(String name);

	boolean dispatchCommand(CommandSender sender, String commandLine);
}
