// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	boolean getBoolean(String path);

	int getInt(String path);

	double getDouble(String path);

	String getString(String path);

	List<String> getStringList(String path);

	void set(String path, Object value);

	ConfigurationSection getConfigurationSection(String path);
}
