// Stand-in for the Bukkit 1.7.10 API (not served by Maven Central): only what DakadoHealth and the stand-in server call.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	public FileConfiguration() {
		super(new LinkedHashMap<String, Object>());
	}

	public abstract void load(File file) throws IOException;

	public abstract void save(File file) throws IOException;
}
