/*
 * Bukkit plugin that manages players' maximum health, with a single class acting as plugin, event
 * listener and command executor. onEnable checks the server version string, saves the default
 * config, may hook a Vault economy, and loads data.yml into the shared static Data. The event
 * handlers set max health on join from config and permission lists, rescale or cancel health
 * regeneration, and re-apply max health on a world change. onCommand dispatches the /hp, /dhp and
 * /hp* commands, which change max health either directly or through setMHealth. Results go to
 * data.yml under HealthStorage.<name>.health or to config.yml under HealthStorage.Players.<name>,
 * so the static state filled in onEnable must exist before any handler runs.
 */
package vip.production.dakado.Health;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class DakadoHealth extends JavaPlugin implements Listener {

	/**
	 * Points to data.yml in the plugin data folder; every Data.save in this class writes the whole
	 * file here.
	 */
	public static File dataFile;
	public static File pluginFolder;
	/**
	 * In-memory copy of data.yml, created and loaded in onEnable; handlers write into it and then
	 * save it at once.
	 */
	public static FileConfiguration Data;

	/**
	 * Used only for the severe message logged when economy setup fails.
	 */
	Logger log = Logger.getLogger("Minecraft");
    String notOnlineMsg = ChatColor.RED + "Player was not found.";
    String noPerm = ChatColor.RED + "You do not have permissions for that command.";
    /**
     * Fixed reset value used by the RESET case of setMHealth and by /hpreset; it does not read
     * Health.default from the config.
     */
    Integer firstMHealth = 20;

    /**
     * Stays null unless setupEconomy finds a provider; the buy commands check it before
     * withdrawing money.
     */
    public static Economy econ = null;

    /**
     * Both fields are filled only by the static load method from the top-level keys defaulthealth
     * and operatorhp.
     */
    public static Integer defaultHealth;
    public static Integer operatorhp;
    
    /**
     * Static handle to the running instance, assigned first thing in onEnable.
     */
    public static DakadoHealth plugin;

	/**
	 * Maps "hp.<key>" permission names to health values; load clears and refills it.
	 */
	public static Map<String, Integer> permissionsMap = new HashMap<String, Integer>();
	
    @Override
    public void onEnable() {

    	// Starting plugin...
    	System.out.println("[DHP] Starting plugin!");
    	// Assigned before the version check, so the static handle exists even when the plugin
    	// disables itself below.
    	plugin = this;
    	
    	// Checking server version => if other than 1.7.x, disable plugin.
    	String verze = this.getServer().getVersion();
    	System.out.println("Version: " + verze);
    	// Plain substring test on the full version text, so any version string containing "1.7"
    	// passes.
    	if (!verze.contains("1.7")) {
    		System.out.println("*************************************************");
    		System.out.println("[DHP] Plugin disabled due to version missmatch!");
    		System.out.println("[DHP] Please update your server to 1.7.x or download new version of Dakado Health!");
    		System.out.println("*************************************************");
    		this.getServer().getPluginManager().disablePlugin(this);
    	}
    	
    	// Loading configuration...
    	System.out.println("[DHP] Loading configuration...");
		// Handlers read getConfig() on every event, so values changed later through a reload take
		// effect without registering again.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled config.yml only when none exists yet, so admin edits are kept.
		saveDefaultConfig();
    	// The economy is hooked only when HPShop.enabled is true and a plugin named Vault is
    	// loaded; if Vault is absent, econ stays null and both buy commands answer that the shop
    	// is disabled.
    	if(getConfig().getBoolean("HPShop.enabled")){
			if(Bukkit.getPluginManager().getPlugin("Vault") != null) {
				System.out.println("[DHP] Loading economy...");
				setupEconomy();
				// When Vault is present but no Economy provider is registered, the plugin disables
				// itself and returns before the data file is prepared, so Data stays null.
				if (!setupEconomy() ) {
	                log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
	                getServer().getPluginManager().disablePlugin(this);
	                return;
	            }
    	
			}
    	} else {
    		System.out.println("[DHP] Economy disabled!");
    		System.out.println("[DHP] HPShop is disabled! You can enable this feature in config!");
    	}

    	// Loading data...
    	System.out.println("[DHP] Loading data...");
    	// The folder and then the file are created first so Data.load has a file to read; each
    	// failure is swallowed, leaving Data as an empty configuration.
    	pluginFolder = this.getDataFolder();
	    dataFile = new File(pluginFolder, "data.yml");
	    Data = new YamlConfiguration();
	    if (!pluginFolder.exists()) {
	        try {
	        		pluginFolder.mkdir();
	        } catch (Exception e) {

	      }
	    }
	    if (!dataFile.exists()) {
	      try {
	        dataFile.createNewFile();
	      } catch (Exception e) {

	      }
	    }
	    try
	    {
	    	// A missing or unreadable file leaves Data empty rather than stopping startup.
	    	Data.load(dataFile);
	    }
	    catch (Exception e) {

	    }
		
    	// ...done!
		System.out.println("[DHP] Plugin enabled and sucesfully loaded!");
    }


    @Override
    public void onDisable() {
    	// Writes config.yml, which holds the HealthStorage.Players entries of the /hp* commands;
    	// data.yml is instead saved on every change.
    	this.saveConfig();
    }
    
    /**
     * Returns true only when Vault is loaded and the services manager holds a non-null Economy
     * provider, and stores that provider in econ as a side effect.
     */
    private boolean setupEconomy()
    {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
    		return false;
        }    	
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    /**
     * Non-player senders such as the console always pass; players need "hp." plus the given
     * suffix, e.g. "reload" checks hp.reload and "hp.others" checks hp.hp.others.
     */
    public Boolean hasPerm(CommandSender p, String permission) {
        if (! (p instanceof Player))
        	return true;
        if (p.hasPermission("hp." + permission)) {
            return true;
        }
        return false;
    }

    /**
     * Runs at MONITOR priority, and each later step overrides the max health of the one before.
     * The order is alwaysdefault (Health.default), then joinheal, then Health.newdefault for
     * first-time players, then Health.operator for ops, then the permission list. joinheal fills
     * health to the max as it stands at that moment, before the later overrides. Example: an op
     * holding hp.vip with hplist.vip = 40 ends with max 40.
     */
    @EventHandler(priority=EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        FileConfiguration config = getConfig();
        boolean alwaysdefault = config.getBoolean("Settings.alwaysdefault");
        if (alwaysdefault == true) {
        	e.getPlayer().setMaxHealth(config.getInt("Health.default"));
        }
        boolean heal = config.getBoolean("Settings.joinheal");
        if (heal) {
            player.setHealth(player.getMaxHealth());
        }
        if (e.getPlayer().hasPlayedBefore() != true) {
        	e.getPlayer().setMaxHealth(config.getInt("Health.newdefault"));
        }
        if (e.getPlayer().isOp()) {
        	e.getPlayer().setMaxHealth(config.getInt("Health.operator"));
        }
        // Each list entry s is checked as permission hp.<s> and reads HPPermissions.hplist.<s>; a
        // missing hplist key gives getInt's default of 0. When several entries match, the last one
        // in list order wins.
        List<String> hpperms = this.getConfig().getStringList("HPPermissions.permlist");
        for (String s: hpperms){
        	if (hasPerm(player, s)){
        		int hp = (this.getConfig().getInt("HPPermissions.hplist." + s));
        		player.setMaxHealth(hp);
        		player.setMaxHealth(hp);
        		player.setMaxHealth(hp);
    	        // The value is recorded under HealthStorage.<name>.health, and data.yml is saved
    	        // once per matching entry.
    	        Data.set("HealthStorage." + player.getName() + ".health", hp);
				try {
			        	Data.save(dataFile);
			        } catch (Exception e1) {

			        }
        	}
        }
    }


	/**
	 * Up to three config switches apply in order: fastregeneration rescales the amount, custom
	 * rescales it again with a multiplier, and disableregeneration cancels the event. With both
	 * scaling switches on, the custom block reads the amount the first block already set, so the
	 * factors compound.
	 */
	@EventHandler
	public void onEntityRegainHealthEvent(EntityRegainHealthEvent event){
		//fast regenarion feature
	if(getConfig().getBoolean("Regeneration.fastregeneration") == true){
		// Only players are rescaled; regeneration of other entities keeps its amount here.
		if (event.getEntityType().equals(EntityType.PLAYER)) {
	        Double regenAmount = event.getAmount(); //original MC regeneration amount
	        Player player = (Player)event.getEntity();
	        double max = player.getMaxHealth();
	        // scales the amount by the max HP: unchanged at 20 max HP
	        regenAmount  = (regenAmount / 20) * (((max-20) / 2) + 20);
	        // intValue truncates toward zero, and anything below 1 becomes 1. Example: amount 1 at
	        // max 40 gives (1/20)*30 = 1.5, stored as 1; at max 100 it gives (1/20)*60 = 3.
	        event.setAmount(regenAmount.intValue() > 0 ? regenAmount.intValue() : 1);
	    }}
	//end
	//custom regenaration feature:
	if(getConfig().getBoolean("Regeneration.custom") == true){
	      // A missing key reads as 0 and becomes 1, and values above 10 are capped at 10. Negative
	      // values pass through, yield a result below 1, and so end as 1.
	      double multiplier = getConfig().getDouble("Regeneration.multiplier");
	      if(multiplier == 0){
		multiplier = 1;}
	      if(multiplier > 10){
		multiplier = 10;
	      }
		if (event.getEntityType().equals(EntityType.PLAYER)) {
	        Double regenAmount = event.getAmount(); //original MC regeneration amount
	        Player player = (Player)event.getEntity();
	        double max = player.getMaxHealth();
	        // Example: amount 1, max 40, multiplier 2 gives (1/20)*30*2 = 3.
	        regenAmount  = (regenAmount / 20) * (((max-20) / 2) + 20)*multiplier;
	        event.setAmount(regenAmount.intValue() > 0 ? regenAmount.intValue() : 1);
		}}
	//end
		if (getConfig().getBoolean("Regeneration.disableregeneration") == true){
			//disable regeneration feature
		event.setCancelled(true);
		}
	}

    /**
     * Raises max health by 1 and then lowers it by 1, so the net value is unchanged (30 becomes
     * 31, then 30 again) while setMaxHealth is applied twice after the world change.
     */
    @EventHandler(priority=EventPriority.MONITOR)
    public void onPlayerChangeWorld(PlayerChangedWorldEvent e) {

      try {
        double hpaktualizaceplus = e.getPlayer().getMaxHealth();
        hpaktualizaceplus +=1;
        e.getPlayer().setMaxHealth(hpaktualizaceplus);
        double hpaktualizaceminus = e.getPlayer().getMaxHealth();
        hpaktualizaceminus -=1;
        e.getPlayer().setMaxHealth(hpaktualizaceminus);
        if(getConfig().getBoolean("Settings.changeworldmsg") == true){
            e.getPlayer().sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpupdate"));
        }
      }
      catch(Exception ecc){
        System.out.println("[DHP] An NPC has changed the world, skipping HP update.");
      }
    }
    
    
    
    /**
     * Dispatches on cmd.getName() case-insensitively, and every path returns true, so Bukkit never
     * prints the plugin.yml usage text. The /hp and /dhp blocks are separate ifs ahead of the
     * else-if chain that starts at /hpincrease, so a /hp call that does not return early also
     * reaches the later /hp branch of that chain.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		CommandSender p = sender;
		FileConfiguration config = getConfig();
//---------------------------------------------------------------------DAKADOHEALTH COMMANDS---------------------------------------------------------------------------
//---------------------------------------------------------------------HP COMMANDS-------------------------------------------------------------------------------------
		if (cmd.getName().equalsIgnoreCase("hp")) {
	            // hasPerm adds the prefix, so this checks hp.hp.
	            if (!hasPerm(p, "hp")) {
	            	p.sendMessage(noPerm);
	            	return true;
	            }          	
	            // The console has no health of its own, so it must name a player.
	            if (!(p instanceof Player)&& args.length < 1) // Check console
	            {
	                sendError(p, (getConfig().getString("consoleusage") + " /hp <player>"));
	                return true;
	            }
	         	// The sender is looked up again as an online player by its name to read its health
	         	// and max health.
	         	if(args.length == 0) {
	         			sender.sendMessage(ChatColor.BLUE + (Bukkit.getPlayer(p.getName())).getName() + ChatColor.BLUE + ": "+ ChatColor.GREEN + (Bukkit.getPlayer(p.getName())).getHealth() + ChatColor.RED + "/" + ChatColor.BLUE + (Bukkit.getPlayer(p.getName())).getMaxHealth() + ChatColor.BLUE + " HP.");
	         			return true;
	            }
	
		        if(args.length == 1)
		        {
		          // The suffix "hp.others" becomes permission hp.hp.others.
		          if (!hasPerm(p, "hp.others"))
		          {
		            sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.noperm"));
		            return true;
		          }
		          if (getServer().getPlayer(args[0]) != null) 
		          {
	
		            sender.sendMessage(ChatColor.BLUE + (Bukkit.getPlayer(args[0])).getName() + ChatColor.BLUE + ": "+ ChatColor.GREEN + (Bukkit.getPlayer(args[0])).getHealth() + ChatColor.RED + "/" + ChatColor.BLUE + (Bukkit.getPlayer(args[0])).getMaxHealth() + ChatColor.BLUE + " HP.");
		            return true;
		          }
		          // No return follows, so control continues into the checks below.
		          sendError(p, notOnlineMsg);
		        }
		}
			// Subcommands are matched with case-sensitive equals on args[0] and an exact argument
			// count; any other combination sends nothing and ends at the return true below.
			if(cmd.getName().equalsIgnoreCase("dhp")) {
				if(args.length < 0) {
					sender.sendMessage(ChatColor.RED + "Invalid arguments type " + ChatColor.AQUA + "/dhp help" + ChatColor.RED + " for help.");
					return true;
				}
				if(args.length > 0) {
					// reloadConfig re-reads config.yml from disk, so later getConfig() calls see
					// the edited values.
					if(args[0].equals("reload")){
						if (!hasPerm(p, "reload")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if (hasPerm(p, "reload")) {
							this.reloadConfig();
							sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + "DakadoHealth config has been reloaded.");
						}
					}
					
					// Lists the /dhp subcommands together with /hp.
					if(args[0].equals("help")){
						if (!hasPerm(p, "help")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if (hasPerm(p, "help")) {
							sender.sendMessage(ChatColor.GREEN + "----------------" + ChatColor.BLUE +"DakadoHealth Help"  + ChatColor.GREEN + "----------------");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp add <player> <amount>" + ChatColor.AQUA + " Adds player's HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp increase <player> <amount>" + ChatColor.AQUA + " Adds player's HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp decrease <player> <amount>" + ChatColor.AQUA + " Decreases player's HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp set <player> <amount>" + ChatColor.AQUA + " Sets player's HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/hp <player>" + ChatColor.AQUA + " Checks player's max HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp reset <player>" + ChatColor.AQUA + " Resets player's HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp buy <amount>" + ChatColor.AQUA + " Command for buying HP.");
					    	sender.sendMessage(ChatColor.GREEN + "/dhp heal (player)" + ChatColor.AQUA + " Heals player.");
					    	sender.sendMessage(ChatColor.GREEN + "--------------" + ChatColor.BLUE +"DakadoHealth Help End"  + ChatColor.GREEN + "--------------");
					    	return true;
						}
					}
					
					// Acts only for non-player senders; a player holding hp.increase passes the
					// first check but gets no reply. A non-numeric amount makes Integer.parseInt
					// throw, and nothing here catches it.
					if(args[0].equals("increase") && args.length == 3){
						if (!hasPerm(p, "increase")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if (hasPerm(p, "increase") && ! (p instanceof Player)) {
							if(getServer().getPlayer(args[1]) != null){
		        				Player hrac = Bukkit.getPlayer(args[1]);
		        				// The new max is the current max plus the amount, e.g. 20 + 10 =
		        				// 30, stored in data.yml as a double.
		        				double newhp = Integer.parseInt(args[2]) + hrac.getMaxHealth();
		        		        hrac.setMaxHealth(newhp);
		    			        Data.set("HealthStorage." + hrac.getName() + ".health", newhp);
								try {
							        Data.save(dataFile);
							      }
						      catch (Exception e)
						      {

						      }
		        				sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpadd")+ " " + (Bukkit.getPlayer(args[1])).getName()  + " " + getConfig().getString("Messages.to") + " " + (Bukkit.getPlayer(args[1])).getMaxHealth() + ".");
		        				return true;
	        				}
	        				else
	        				{
			        			sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Player was not found.");
			        			return true;
	        				}
						}
					}
					
					// Same effect as "increase" but for any sender, guarded by the same
					// hp.increase permission.
					if(args[0].equals("add") && args.length == 3){
						if (!hasPerm(p, "increase")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
						}
						if (hasPerm(p, "increase")) {
							if(getServer().getPlayer(args[1]) != null){
	            				Player hrac = Bukkit.getPlayer(args[1]);
	            				double newhp = Integer.parseInt(args[2]) + hrac.getMaxHealth();
	            		        hrac.setMaxHealth(newhp);
	        			        Data.set("HealthStorage." + hrac.getName() + ".health", newhp);
								try {
							        Data.save(dataFile);
							      }
						      catch (Exception e)
						      {
	
						      }
	            				sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpadd")+ " " + (Bukkit.getPlayer(args[1])).getName()  + " " + getConfig().getString("Messages.to") + " " + (Bukkit.getPlayer(args[1])).getMaxHealth() + ".");
	            				return true;
	        				}
	        				else
	        				{
	        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Player was not found.");
	        					return true;
	        				}
						}
					}
					
					// Subtracts directly through setMaxHealth, e.g. 20 - 5 = 15, without going
					// through setMHealth, so its range checks do not apply on this path.
					if(args[0].equals("decrease") && args.length == 3){
						if (!hasPerm(p, "decrease")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if (hasPerm(p, "decrease")) {
							if(getServer().getPlayer(args[1]) != null){
								Player hrac = Bukkit.getPlayer(args[1]);
	            				double newhp = hrac.getMaxHealth() - Integer.parseInt(args[2]);
	                            hrac.setMaxHealth(newhp);
	        			        Data.set("HealthStorage." + hrac.getName() + ".health", newhp);
								try {
	        			                Data.save(dataFile);
	        			              }
	        			        catch (Exception e)
	        			        {
	
	        			        }
	        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.decrease")+ " " + (Bukkit.getPlayer(args[1])).getName()  + " " + getConfig().getString("Messages.to") + " "+ (Bukkit.getPlayer(args[1])).getMaxHealth() + ".");
	        					return true;
	        				}
	        				else
	        				{
	        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Player was not found.");
	        					return true;
	        				}
						}
					}
					
					// The parsed amount goes to setMaxHealth and into data.yml; the reply reads
					// the max back from the player.
					if(args[0].equals("set") && args.length == 3){
						if (!hasPerm(p, "set")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if (hasPerm(p, "set")) {
							if(getServer().getPlayer(args[1]) == null){
	        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Player was not found.");
	        					return true;
	        				}
							Player hrac = Bukkit.getPlayer(args[1]);
	            			hrac.setMaxHealth(Integer.parseInt(args[2]));
		        			Data.set("HealthStorage." + hrac.getName() + ".health", (Integer.parseInt(args[2])));
							try {
		        			         Data.save(dataFile);
		        			       }
		        			  catch (Exception e)
		        			  {
	
		        			  }
	                        sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpset") + " " + (Bukkit.getPlayer(args[1])).getName() + " " + getConfig().getString("Messages.to") + " " + (Bukkit.getPlayer(args[1])).getMaxHealth() + ".");
	            			
						}
					}
					
					// Sets Health.default first and then, for ops, overwrites it with
					// Health.operator; data.yml is saved after each of the two steps. The default
					// value is also printed to standard output.
					if(args[0].equals("reset") && args.length == 2){
						if (!hasPerm(p, "reset")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if (hasPerm(p, "reset")) {
							if(getServer().getPlayer(args[1]) == null){
	        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Player was not found.");
	        					return true;
	        				}
							Player hrac = Bukkit.getPlayer(args[1]);
							System.out.println(config.getInt("Health.default"));
	    					hrac.setMaxHealth(config.getInt("Health.default"));
	    		        	Data.set("HealthStorage." + hrac.getName() + ".health", (config.getInt("Health.default")));
							try {
	    		        		     Data.save(dataFile);
	    		        	   }
	    		        	catch (Exception e)
	    		        	{
	
	    		        	}
	                        if(hrac.isOp()){
	                        	hrac.setMaxHealth(config.getInt("Health.operator"));
				    		    Data.set("HealthStorage." + hrac.getName() + ".health", (config.getInt("Health.operator")));
								try {
				    		        	Data.save(dataFile);
				    		        }
				    		    catch (Exception e)
				    		    {
	
				    		    }
	                        }
	                        sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpreset") + " " + (Bukkit.getPlayer(args[1])).getName() + ".");
	            			
						}
					}
					
					// With no extra argument the sender heals itself, and the sender is cast to
					// Player for that. With a player name and hp.heal.others, the named player is
					// healed and told so.
					if(args[0].equals("heal")){
						if (!hasPerm(p, "heal")) {
			            	p.sendMessage(config.getString("Messages.noperm"));
			            	return true;
			            }
						if(hasPerm(p, "heal") && args.length == 1){
							Player player = (Player) sender;
	            			player.setHealth(player.getMaxHealth());
							sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.healed"));
						}
						if (hasPerm(p, "heal.others")){
							if (!hasPerm(p, "heal.others")) {
								p.sendMessage(config.getString("Messages.noperm"));
				            	return true;
							}
							if(args.length == 2){
								if(getServer().getPlayer(args[1]) == null){
		        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Player was not found.");
		        					return true;
		        				}
								Player hrac = Bukkit.getPlayer(args[1]);
								hrac.setHealth(hrac.getMaxHealth());
								sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.healedother") + " " + (hrac.getName()));
								hrac.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.healed"));
							}
						}
					}
					// Requires hp.buy, HPShop.enabled, and a hooked econ, in that order.
					if(args[0].equals("buy") && args.length == 2){
						if (!hasPerm(p, "buy")) {
							p.sendMessage(config.getString("Messages.noperm"));
							return true;
						}
						
						boolean economy = getConfig().getBoolean("HPShop.enabled");
						if(!(economy) || econ == null){
							sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "HP Shop is disabled!");
							return true;
						}
						if (hasPerm(p, "buy")) {
						 	int limit = getConfig().getInt("HPShop.hplimit");
	    				 	// The current max is read from the sender as an online player; an
	    				 	// amount below 1 is refused before any money moves.
	    				 	double actual = (Bukkit.getPlayer(p.getName())).getMaxHealth();
	    				 	int buy = Integer.parseInt(args[1]);
	    				 	if(buy < 1){
	    				 		sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Amount must be bigger than 0");
	    				 		return true;
	    				 	}
	    				 	double hpnow = actual + buy;
        					// A purchase is allowed while the resulting max is at most
        					// HPShop.hplimit, e.g. max 20, buy 5, limit 40 gives 25 ≤ 40. The
        					// price is HPShop.cost times the amount, withdrawn by player name.
        					if(hpnow <= limit){
            					double cost = getConfig().getDouble("HPShop.cost");
            					double vypocet = cost * buy;
		                    	EconomyResponse r = econ.withdrawPlayer(p.getName(),  vypocet);
		                    	// Health changes only after a successful withdrawal, and the new
		                    	// max is stored in data.yml under the sender's name.
		                    	if(r.transactionSuccess()) {
	            					double hp = (Bukkit.getPlayer(p.getName())).getMaxHealth();
	            					double fhp = hp + buy;
            						(Bukkit.getPlayer(p.getName())).setMaxHealth(fhp);
            						Data.set("HealthStorage." + p.getName() + ".health", fhp);
									try {
				        			         Data.save(dataFile);
				        			       }
				        			  catch (Exception e)
				        			  {
				        			  }
	            				 	
					            	sender.sendMessage(String.format(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.bought") + " " + buy + " HP " + getConfig().getString("Messages.for") + " " + vypocet + " " + getConfig().getString("HPShop.currency") + "."));
		                    	}else{
	            					// On failure the economy's own error text is shown, and max
	            					// health is unchanged.
	            					sender.sendMessage(String.format("An error occured: %s", r.errorMessage));
            					}
	        				}else{
	        					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + config.getString("Messages.overlimit"));
	        				}
						}
					}
				}
				// Every /dhp path ends here with true, including unmatched subcommands.
				return true;
			}
		// Acts only when the console gives a name and an amount; it adds the amount to the max
		// health and persists nothing. A player sender gets no reply.
		if(cmd.getName().equalsIgnoreCase("hpincrease")) {
	            if (! (p instanceof Player)&& args.length == 2) //Command used by console
	            {
	                Player pp = Bukkit.getPlayer(args[0]);
	                int hpamount = Integer.parseInt(args[1]);
	                double nowhealth = pp.getMaxHealth() + hpamount;
	                pp.setMaxHealth(nowhealth);
	            }
		}
		else if(cmd.getName().equalsIgnoreCase("hphelp")) {
			// The console always gets the help list, which adds /hpincrease to the entries players
			// see.
			if((! (p instanceof Player))) // Command used by console
			{
				sender.sendMessage(ChatColor.GREEN + "----------------" + ChatColor.BLUE +"DakadoHealth Help"  + ChatColor.GREEN + "----------------");
		    	sender.sendMessage(ChatColor.GREEN + "/hpadd <player> <amount>" + ChatColor.AQUA + " Adds player's HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpincrease <player> <amount>" + ChatColor.AQUA + " Adds player's HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpsteal <player> <amount>" + ChatColor.AQUA + " Decreases player's HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpset <player> <amount>" + ChatColor.AQUA + " Sets player's HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpcheck <player>" + ChatColor.AQUA + " Checks player's max HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpp <permission> (player)" + ChatColor.AQUA + " Permission HP bonus claim.");
		    	sender.sendMessage(ChatColor.GREEN + "/hp (player)" + ChatColor.AQUA + " Displays HP/MaxHP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpreset <player>" + ChatColor.AQUA + " Resets player's HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpbuy <amount>" + ChatColor.AQUA + " Command for buying HP.");
		    	sender.sendMessage(ChatColor.GREEN + "/hpheal (player)" + ChatColor.AQUA + " Heals player.");
		    	sender.sendMessage(ChatColor.GREEN + "--------------" + ChatColor.BLUE +"DakadoHealth Help End"  + ChatColor.GREEN + "--------------");
		    	return true;
			}
			else{
				
				// Players see the list only when they pass no arguments.
				if (args.length == 0){
				
			    	sender.sendMessage(ChatColor.GREEN + "----------------" + ChatColor.BLUE +"DakadoHealth Help"  + ChatColor.GREEN + "----------------");
			    	sender.sendMessage(ChatColor.GREEN + "/hpadd <player> <amount>" + ChatColor.AQUA + " Adds player's HP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpsteal <player> <amount>" + ChatColor.AQUA + " Decreases player's HP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpset <player> <amount>" + ChatColor.AQUA + " Sets player's HP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpcheck <player>" + ChatColor.AQUA + " Checks player's max HP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpp <permission> (player)" + ChatColor.AQUA + " Permission HP bonus claim.");
			    	sender.sendMessage(ChatColor.GREEN + "/hp (player)" + ChatColor.AQUA + " Displays HP/MaxHP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpreset <player>" + ChatColor.AQUA + " Resets player's HP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpbuy <amount>" + ChatColor.AQUA + " Command for buying HP.");
			    	sender.sendMessage(ChatColor.GREEN + "/hpheal (player)" + ChatColor.AQUA + " Heals player.");
			    	sender.sendMessage(ChatColor.GREEN + "--------------" + ChatColor.BLUE +"DakadoHealth Help End"  + ChatColor.GREEN + "--------------");
				}
				return true;
			}
		}
		else if(cmd.getName().equalsIgnoreCase("hpadd")) {
			// A console sender receives this warning and then one more from the next two checks,
			// then continues, since hasPerm passes non-players.
			if((! (p instanceof Player))) // Warn console sender
			{
				sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + "This is player command only!");
			}
			if(! (p instanceof Player) && args.length == 2) //Command used by console
            {
				sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + "This is player command only!");
            }
            if(! (p instanceof Player) && args.length != 2) // Warn console sender
            {
				sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + "This is player command only!");
            }

            // /hpadd reuses the hp.increase permission.
            if (!hasPerm(p, "increase")) {
            	p.sendMessage(noPerm);
            	return true;
            }

            if (args.length != 2) {
            	p.sendMessage(ChatColor.RED + getConfig().getString("usage") + " /hpadd <player> <amount>");
            	return true;
            }

            // Rejects names with no online player before setMHealth is called with
            // Bukkit.getPlayer.
            if (!verifyUser(args[0])) {
            	p.sendMessage(notOnlineMsg);
            	return true;
            }
            try
            {
	            // TOOSMALL breaks out of the switch to the return below. On SUCCESS the new max is
	            // written to config.yml under HealthStorage.Players.<name> and saved, which is a
	            // separate store from data.yml. The reply reads the top-level "to" key rather than
	            // Messages.to.
	            switch (this.setMHealth(Bukkit.getPlayer(args[0]), Integer.parseInt(args[1]), setHealthType.INCREASE)){
	            case TOOSMALL : sender.sendMessage(ChatColor.RED + "HP must be bigger than 1");break;
	            case TOOLARGE : sender.sendMessage(ChatColor.RED + "HP can not be over 999999");return true;
	            case SUCCESS :
	            	sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpadd")+ (Bukkit.getPlayer(args[0])).getName()  + getConfig().getString("to") + (Bukkit.getPlayer(args[0])).getMaxHealth() + ".");
            		double nowhp = (Bukkit.getPlayer(args[0])).getMaxHealth();
            		getConfig().set("HealthStorage.Players." + (Bukkit.getPlayer(args[0])).getName(), nowhp);
            		saveConfig();
              	  	return true;
	            default :return true;
	            }
            }
            catch(NumberFormatException e)
            {
            	sender.sendMessage(ChatColor.RED + "Amount must be number!");
				return true;
            }
            return true;
		}
		else if(cmd.getName().equalsIgnoreCase("hpsteal")) {
			// Guarded by hp.steal.
			if (!hasPerm(p, "steal")) {
            	p.sendMessage(noPerm);
            	return true;
            }

            if (args.length != 2) {
            	p.sendMessage(ChatColor.RED + getConfig().getString("usage") + " /hpsteal <player> <amount>");
            	return true;
            }

            if (!verifyUser(args[0])) {
            	p.sendMessage(notOnlineMsg);
            	return true;
            }

            try
            {
            	// DECREASE refuses any result below 1, e.g. max 20 minus 20 gives 0, so TOOSMALL
            	// comes back and nothing changes.
            	switch (this.setMHealth(Bukkit.getPlayer(args[0]), Integer.parseInt(args[1]), setHealthType.DECREASE))
            	{
            	case TOOSMALL : sender.sendMessage(ChatColor.RED + "HP must be bigger than 1");break;
            	case TOOLARGE : sender.sendMessage(ChatColor.RED + "HP can not be over 999999");return true;
            	case SUCCESS :
                	sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.decrease")+ (Bukkit.getPlayer(args[0])).getName()  + getConfig().getString("to") + (Bukkit.getPlayer(args[0])).getMaxHealth() + ".");
            		double nowhp = (Bukkit.getPlayer(args[0])).getMaxHealth();
            		getConfig().set("HealthStorage.Players." + (Bukkit.getPlayer(args[0])).getName(), nowhp);
            		saveConfig();
              	  return true;
            	default :return true;
            	}
            }
            catch(NumberFormatException e)
            {
            	sender.sendMessage(ChatColor.RED + "Amount must be number!");
				return true;
            }
            return true;
		}
		else if(cmd.getName().equalsIgnoreCase("hpset")) {
			if (!hasPerm(p, "set")) {
            	p.sendMessage(noPerm);
            	return true;
            }

            if (args.length != 2) {
            	p.sendMessage(ChatColor.RED + getConfig().getString("usage") + " /hpset <player> <amount>");
            	return true;
            }

            if (!verifyUser(args[0])) {
            	p.sendMessage(notOnlineMsg);
            	return true;
            }

            try
            {
            	// SET accepts 1 to 999999; the SUCCESS case has no break and falls into default,
            	// which returns true.
            	switch (this.setMHealth(Bukkit.getPlayer(args[0]), Integer.parseInt(args[1]), setHealthType.SET))
            	{
            	case TOOSMALL : sender.sendMessage(ChatColor.RED + "HP must be bigger than 1");break;
            	case TOOLARGE : sender.sendMessage(ChatColor.RED + "HP can not be over 999999");return true;
            	case SUCCESS :
                  // The stored value is the parsed argument; the max is read back from the player
                  // only for the message.
                  int nowhp = Integer.parseInt(args[1]);
                  getConfig().set("HealthStorage.Players." + (Bukkit.getPlayer(args[0])).getName(), nowhp);
                  saveConfig();
                  sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpset") + (Bukkit.getPlayer(args[0])).getName() + getConfig().getString("to") + (Bukkit.getPlayer(args[0])).getMaxHealth() + ".");
            	default :return true;
            	}
            }
            catch(NumberFormatException e)
            {
            	sender.sendMessage(ChatColor.RED + "Amount must be number!");
				return true;
            }
            return true;
		}
		else if(cmd.getName().equalsIgnoreCase("hpreset")) {
			if (!hasPerm(p, "reset")) {
				p.sendMessage(noPerm);
				return true;
			}

			// Exactly one argument, the player name, is required.
			if (args.length != 1) {
				p.sendMessage(ChatColor.RED + getConfig().getString("usage") + " /hpreset <player>");
				return true;
			}

			if (!verifyUser(args[0])) {
				p.sendMessage(notOnlineMsg);
				return true;
			}
            // RESET always returns SUCCESS and sets the max to firstMHealth, so the result is not
            // checked. The same 20 is written to config.yml.
            this.setMHealth(Bukkit.getPlayer(args[0]), firstMHealth, setHealthType.RESET);//20
            getConfig().set("HealthStorage.Players." + (Bukkit.getPlayer(args[0])).getName(), firstMHealth);
            saveConfig();
            sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("Messages.hpreset") + (Bukkit.getPlayer(args[0])).getName() + ".");
            return true;
		}
		else if(cmd.getName().equalsIgnoreCase("hp")) {
			if (!hasPerm(p, "hp")) {
            	p.sendMessage(noPerm);
            	return true;
            }
            if (! (p instanceof Player)&& args.length < 1) // Check console
            {
                sendError(p, (getConfig().getString("consoleusage") + " /hp <player>"));
                return true;
            }
            // No return follows, but with zero arguments the one-argument check below is false, so
            // nothing else runs.
            if (args.length == 0) {
                sender.sendMessage(ChatColor.BLUE + (Bukkit.getPlayer(p.getName())).getName() + ChatColor.BLUE + ": "+ ChatColor.GREEN + (Bukkit.getPlayer(p.getName())).getHealth() + ChatColor.RED + "/" + ChatColor.BLUE + (Bukkit.getPlayer(p.getName())).getMaxHealth() + ChatColor.BLUE + " HP.");
            }

            if (args.length == 1) {
                // Non-players pass every hasPerm check, so only players can fail this one.
                if (!hasPerm(p, "hp.others")) {
                	sendError(p, getConfig().getString("hperror"));
                	return true;
                }
                if (getServer().getPlayer(args[0]) != null) {
                    sender.sendMessage(ChatColor.BLUE + (Bukkit.getPlayer(args[0])).getName() + ChatColor.BLUE + ": "+ ChatColor.GREEN + (Bukkit.getPlayer(args[0])).getHealth() + ChatColor.RED + "/" + ChatColor.BLUE + (Bukkit.getPlayer(args[0])).getMaxHealth() + ChatColor.BLUE + " HP.");
                 	return true;
                	}
                sendError(p, notOnlineMsg);
            	}
			}
		else if(cmd.getName().equalsIgnoreCase("hpheal")) {
			// Besides full health, both heal paths here set food level to 20.
			if (!hasPerm(p, "heal")) {
            	p.sendMessage(noPerm);
            	return true;
            }
            if (! (p instanceof Player) && args.length < 1) // Check console
            {
            	sendError(p, (getConfig().getString("consoleusage") + " /hpheal <player>"));
            	return true;
            }
            // The sender is looked up as an online player by its own name.
            if (args.length == 0) {
            	Bukkit.getPlayer(p.getName()).setHealth(Bukkit.getPlayer(p.getName()).getMaxHealth());
            	Bukkit.getPlayer(p.getName()).setFoodLevel(20);
                sender.sendMessage(ChatColor.GREEN + getConfig().getString("healed"));
			}
			if (args.length == 1) {
				if (!hasPerm(p, "heal.others")) {
					sendError(p, getConfig().getString("healerror"));
	            	return true;
				}
				if (getServer().getPlayer(args[0]) != null) {
					Player p2 = getServer().getPlayer(args[0]);
                   	// The name is appended straight after the Messages.heal text, with no space.
                   	sender.sendMessage(ChatColor.GREEN + getConfig().getString("Messages.heal") + p2.getName() + "!");
                   	p2.setHealth(p2.getMaxHealth());
                   	p2.setFoodLevel(20);
                   	return true;
                }
				sendError(p, notOnlineMsg);
			}
		}
		else if(cmd.getName().equalsIgnoreCase("hpreload")) {
			if (!hasPerm(p, "reload")) {
				p.sendMessage(noPerm);
	            return true;
			}
            if (! (p instanceof Player)&& args.length < 1) // Check console
            {
                sendError(p, (getConfig().getString("consoleusage") + " /hpreload"));
                return true;
            }
            // The reload runs only when no arguments are given.
            if (args.length == 0) {
               	this.reloadConfig();
               	sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + "DakadoHealth config has been reloaded.");
           	}
		}
		else if(cmd.getName().equalsIgnoreCase("hpbuy")) {
			// Guarded by hp.buy; econ must be non-null, and HPShop.enabled is not read here.
			if(!hasPerm(p, "buy")){
                sender.sendMessage(String.format(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.RED + "You have no permission for this command!"));
                return true;
			}
			if(! (p instanceof Player)&& args.length < 1){ // Check console
                sendError(p, (getConfig().getString("consoleusage") + " /hpbuy"));
                return true;
            }
			if(econ == null){
				sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "HP Shop is disabled!");
				return true;
			}
			// Only exactly one argument, the amount, is handled; other counts end silently at the
			// final return.
			if(args.length == 1){
                int limit = getConfig().getInt("HPShop.hplimit");
				double actual = (Bukkit.getPlayer(p.getName())).getMaxHealth();
				int buy = Integer.parseInt(args[0]);
				if(buy < 1){
					sender.sendMessage(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.RED + "Amount must be bigger than 0");
					return true;
				}
				double hpnow = actual + buy;
				// The test here is strict: limit 40 with max 35 and buy 5 gives 40, which is not
				// below 40, so no purchase is made and no message is sent.
				if(hpnow < limit){
					double cost = getConfig().getDouble("HPShop.cost");
					double vypocet = cost * buy;
                    EconomyResponse r = econ.withdrawPlayer(p.getName(),  vypocet);
                    // After a successful withdrawal the max is raised and stored in config.yml
                    // under HealthStorage.Players.<sender name>, which is then saved.
                    if(r.transactionSuccess()) {
                        double hp = (Bukkit.getPlayer(p.getName())).getMaxHealth();
                        double fhp = hp + buy;
                        (Bukkit.getPlayer(p.getName())).setMaxHealth(fhp);
                        double nowhp = (Bukkit.getPlayer(p.getName())).getMaxHealth();
                		getConfig().set("HealthStorage.Players." + sender.getName(), nowhp);
                		saveConfig();
                        sender.sendMessage(String.format(ChatColor.BLUE + "[" + ChatColor.GREEN + "DHP" + ChatColor.BLUE + "] " + ChatColor.GREEN + getConfig().getString("HPShop.bought")+ buy + " HP " + getConfig().getString("Messages.for") + vypocet + getConfig().getString("HPShop.currency") + "."));
                    }else{
                        sender.sendMessage(String.format("An error occured: %s", r.errorMessage));
                    }
                }
			}
		}
		
//-----------------------------------------------------------------END OF COMMANDS-----------------------------------------------------------------------
		return true;
	}
    
	/**
	 * Applies one max-health change selected by HealthType, checks its range, and returns an
	 * errorType instead of throwing. INCREASE refuses results above 999999, DECREASE refuses
	 * results below 1, SET requires 1 to 999999, and RESET uses firstMHealth. GET to GET3 read the
	 * top-level keys health0 to health3 and then run /hpheal as the player. Each success lowers
	 * current health to the new max if it is above it. Example: max 999990 + 20 gives TOOLARGE and
	 * leaves the player unchanged.
	 */
	public errorType setMHealth(Player p, Integer amount, setHealthType HealthType){
		
		switch(HealthType){
		
		case INCREASE :
			// Only the upper bound is tested for INCREASE.
			if (p.getMaxHealth() + amount > 999999){
				return errorType.TOOLARGE;
			}
			p.setMaxHealth(p.getMaxHealth() + amount);
			// Current health above the new max is pulled down to it, e.g. health 30 with a new max
			// of 25 becomes 25.
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		case DECREASE :
			// Example: max 10 minus 9 gives 1, which is allowed; minus 10 gives 0, which returns
			// TOOSMALL.
			if (p.getMaxHealth() - amount < 1){
				return errorType.TOOSMALL;
			}
			p.setMaxHealth(p.getMaxHealth() - amount);
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		case SET :
			if (amount < 1){
				return errorType.TOOSMALL;
			}
			if (amount > 999999){
				return errorType.TOOLARGE;
			}
			p.setMaxHealth(amount);
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		case RESET:
			// Always 20 through firstMHealth, whatever the config holds.
			p.setMaxHealth(firstMHealth);
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		case GET:
			// health0 is checked against the same 1 to 999999 range as SET before it is applied.
			if (getConfig().getInt("health0") < 1){
				return errorType.TOOSMALL;
			}
			if (getConfig().getInt("health0") > 999999){
				return errorType.TOOLARGE;
			}
			(Bukkit.getPlayer(p.getName())).setMaxHealth(getConfig().getInt("health0"));
			// Runs /hpheal as the player through onCommand, so the heal happens only if the player
			// holds hp.heal, and it also sets food to 20.
			Bukkit.getServer().dispatchCommand(p,"hpheal");
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}	
			return errorType.SUCCESS;
		case GET1:
			if (getConfig().getInt("health1") < 1){
				return errorType.TOOSMALL;
			}
			if (getConfig().getInt("health1") > 999999){
				return errorType.TOOLARGE;
			}
			p.setMaxHealth(getConfig().getInt("health1"));	
			Bukkit.getServer().dispatchCommand(p,"hpheal");
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		case GET2:
			if (getConfig().getInt("health2") < 1){
				return errorType.TOOSMALL;
			}
			if (getConfig().getInt("health2") > 999999){
				return errorType.TOOLARGE;
			}
			p.setMaxHealth(getConfig().getInt("health2"));
			Bukkit.getServer().dispatchCommand(p,"hpheal");
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		case GET3:
			if (getConfig().getInt("health3") < 1){
				return errorType.TOOSMALL;
			}
			if (getConfig().getInt("health3") > 999999){
				return errorType.TOOLARGE;
			}
			p.setMaxHealth(getConfig().getInt("health3"));
			Bukkit.getServer().dispatchCommand(p,"hpheal");
			if (p.getMaxHealth() < p.getHealth()){
				p.setHealth(p.getMaxHealth());
			}
			return errorType.SUCCESS;
		default :
			return errorType.OTHER;
		}
	}

	/**
	 * True exactly when Bukkit.getPlayer finds an online player for the name.
	 */
	public Boolean verifyUser(String name)
	{
		if(Bukkit.getPlayer(name) != null)
		{
				return true;
		}
		return false;
	}

    /**
     * Prefixes red colour to the message; a null message is appended as the text "null".
     */
    public void sendError(CommandSender p, String msg)
    {
		p.sendMessage(ChatColor.RED + msg);
	}
    /**
     * Selects the branch of setMHealth; the GET values read the health0 to health3 config keys.
     */
    public enum setHealthType
    {
    	INCREASE,DECREASE,SET,RESET,GET,GET1,GET2,GET3
	}
    /**
     * Outcomes of setMHealth; the command branches act on SUCCESS, TOOSMALL and TOOLARGE.
     */
    public enum errorType
    {
    	SUCCESS,TOOSMALL,TOOLARGE,INVALID,OTHER
    }
    
	/**
	 * Reads the top-level keys defaulthealth and operatorhp and rebuilds permissionsMap from the
	 * HealthPermissions section. The config must contain that section, because its keys are read
	 * directly. Example: HealthPermissions.vip: 40 becomes the entry "hp.vip" → 40.
	 */
	public static void load(FileConfiguration config) {
		defaultHealth = config.getInt("defaulthealth");
		operatorhp = config.getInt("operatorhp");
		ConfigurationSection section = config.getConfigurationSection("HealthPermissions");
		// Clearing first means keys removed from the config disappear from the map.
		permissionsMap.clear();
		for (String key : section.getKeys(false)) {
			// getInt returns a primitive int, so a non-numeric value is stored as 0.
			Integer value = section.getInt(key);
			if (value != null) {
				permissionsMap.put("hp." + key, value);
			}
		}
	}
}
