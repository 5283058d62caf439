// Stand-in for a CraftBukkit 1.7.10 server with Vault and an economy plug-in (no such server can be had here):
// it loads plug-in jars as a server does, routes their commands and events, and reads console lines from standard input.
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server, PluginManager, ServicesManager, Economy {
	private final String version;
	private final File pluginsFolder;
	private final PrintStream out;
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final Set<Plugin> enabled = new HashSet<Plugin>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<Listener, Plugin>();
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
	private final Map<String, Double> balances = new HashMap<String, Double>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(strip(message));
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	public StandInServer(String version, File pluginsFolder, PrintStream out) {
		this.version = version;
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.setServer(this);
		JavaPlugin vault = new JavaPlugin() {
		};
		vault.init(this, new PluginDescriptionFile(new ByteArrayInputStream("name: Vault".getBytes())), new File(pluginsFolder, "Vault"));
		plugins.add(vault);
		enabled.add(vault);
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer("git-Bukkit-1.7.10-R0.1-SNAPSHOT (MC: 1.7.10)", new File("plugins"), System.out);
		for (String path : args) {
			server.load(new File(path));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				if (!server.line(line)) {
					break;
				}
			} catch (RuntimeException e) {
				System.out.println("Could not run '" + line + "': " + e);
			}
		}
		server.stop();
	}

	// Loads a plug-in jar or classes folder through its plugin.yml and enables it.
	public void load(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		plugins.add(plugin);
		enabled.add(plugin);
		plugin.onEnable();
	}

	// Runs one console line; false once the server stops.
	public boolean line(String line) {
		String[] words = line.trim().split(" +");
		StandInPlayer player = words.length > 1 ? getPlayer(words[1]) : null;
		switch (words[0]) {
		case "stop":
			stop();
			return false;
		case "join":
			join(words[1], player, words.length > 2 && words[2].equals("op"));
			break;
		case "perm":
			player.permissions.add(words[2]);
			break;
		case "as":
			dispatchCommand(player, line.trim().split(" +", 3)[2]);
			break;
		case "regen":
			EntityRegainHealthEvent event = new EntityRegainHealthEvent(player, Double.parseDouble(words[2]));
			fire(event);
			if (!event.isCancelled()) {
				player.setHealth(Math.min(player.getMaxHealth(), player.getHealth() + event.getAmount()));
			}
			break;
		case "world":
			fire(new PlayerChangedWorldEvent(player));
			break;
		case "money":
			deposit(words[1], Double.parseDouble(words[2]));
			out.println(words[1] + " has " + balance(words[1]));
			break;
		default:
			if (!words[0].isEmpty()) {
				dispatchCommand(console, line.trim());
			}
		}
		return true;
	}

	public void stop() {
		for (Plugin plugin : plugins) {
			disablePlugin(plugin);
		}
	}

	private void join(String name, StandInPlayer player, boolean op) {
		if (player == null) {
			player = new StandInPlayer(name);
			players.put(name.toLowerCase(), player);
		} else {
			player.playedBefore = true;
		}
		player.op |= op;
		fire(new PlayerJoinEvent(player));
	}

	// Hands the event to each enabled plug-in's @EventHandler methods that take it, lowest priority first.
	private void fire(Object event) {
		for (EventPriority priority : EventPriority.values()) {
			for (Map.Entry<Listener, Plugin> listener : listeners.entrySet()) {
				if (!enabled.contains(listener.getValue())) {
					continue;
				}
				for (Method method : listener.getKey().getClass().getMethods()) {
					Class<?>[] parameters = method.getParameterTypes();
					if (method.isAnnotationPresent(EventHandler.class) && method.getAnnotation(EventHandler.class).priority() == priority && parameters.length == 1 && parameters[0].isInstance(event)) {
						try {
							method.invoke(listener.getKey(), event);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	static String strip(String message) {
		return message.replaceAll("\u00A7.", "");
	}

	public String getVersion() {
		return version;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public StandInPlayer getPlayer(String name) {
		// Exact, case-insensitive lookup only; Bukkit's getPlayer(String) also falls back to an
		// online player whose name starts with the given text.
		return players.get(name.toLowerCase());
	}

	// Finds the command in the enabled plug-ins' plugin.yml and runs it, as a server does.
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		// Only keys of plugin.yml's commands match here, and onCommand's result is dropped; a
		// Bukkit server also matches aliases, checks a command's permission first and sends its
		// usage message when onCommand returns false.
		String[] words = commandLine.split(" +");
		String label = words[0].toLowerCase();
		for (Plugin plugin : plugins) {
			Map<String, Map<String, Object>> commands = plugin.getDescription().getCommands();
			if (enabled.contains(plugin) && commands != null && commands.containsKey(label)) {
				try {
					plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
				} catch (Throwable e) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					e.printStackTrace();
				}
				return true;
			}
		}
		sender.sendMessage("Unknown command");
		return false;
	}

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	public void disablePlugin(Plugin plugin) {
		if (enabled.remove(plugin)) {
			plugin.onDisable();
		}
	}

	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return service == Economy.class ? new RegisteredServiceProvider<T>(service.cast(this)) : null;
	}

	private double balance(String playerName) {
		Double balance = balances.get(playerName.toLowerCase());
		return balance == null ? 0 : balance;
	}

	private void deposit(String playerName, double amount) {
		balances.put(playerName.toLowerCase(), balance(playerName) + amount);
	}

	// The economy plug-in: a balance per player name, in memory.
	public EconomyResponse withdrawPlayer(String playerName, double amount) {
		if (balance(playerName) < amount) {
			return new EconomyResponse("Insufficient funds");
		}
		deposit(playerName, -amount);
		return new EconomyResponse(null);
	}

	private class StandInPlayer implements Player {
		private final String name;
		private final Set<String> permissions = new HashSet<String>();
		private boolean op, playedBefore;
		private double health = 20, maxHealth = 20;
		private int foodLevel = 20;

		StandInPlayer(String name) {
			this.name = name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + strip(message));
		}

		public boolean hasPermission(String permission) {
			return op || permissions.contains(permission);
		}

		public String getName() {
			return name;
		}

		public EntityType getType() {
			return EntityType.PLAYER;
		}

		public double getHealth() {
			return health;
		}

		public void setHealth(double health) {
			// No range check here, whereas CraftBukkit throws IllegalArgumentException for health
			// below zero or above the max.
			this.health = health;
		}

		public double getMaxHealth() {
			return maxHealth;
		}

		public void setMaxHealth(double health) {
			// CraftBukkit likewise lowers current health to fit, but it throws for a max of zero
			// or less, which this stub accepts.
			maxHealth = health;
			this.health = Math.min(this.health, health);
		}

		public boolean hasPlayedBefore() {
			return playedBefore;
		}

		public boolean isOp() {
			return op;
		}

		public void setFoodLevel(int value) {
			foodLevel = value;
		}
	}
}
