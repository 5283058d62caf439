/*
 * Drives DakadoHealth end to end through console lines: run feeds each line to StandInServer,
 * which routes it to the plug-in's commands or fires join, world-change and regain events, and
 * returns whatever was printed. Assertions then check that text, the live plug-in config, the
 * data.yml file in the plug-in's folder, and Steve's health and max health. The @Before start
 * joins Steve, so every test begins with him at 20 of 20 HP. Tests that need other startup
 * settings stop the server, which saves the config, and start a second server on the same folder,
 * as startShop does.
 */
package vip.production.dakado.Health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;
import vip.production.dakado.Health.DakadoHealth.errorType;
import vip.production.dakado.Health.DakadoHealth.setHealthType;

// Each test starts the stand-in server on a new plugins folder and loads the plug-in from target/classes through its plugin.yml.
public class DakadoHealthTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void start() throws Exception {
		// The plug-in stays enabled on this 1.7.10 version string, while the 1.8.8 string in
		// otherServerVersionDisablesPlugin leaves its commands unknown.
		start("git-Bukkit-1.7.10-R0.1-SNAPSHOT (MC: 1.7.10)");
	}

	private void start(String version) throws Exception {
		// Resetting the static here keeps an economy hooked by an earlier test out of this one;
		// buyRefusals expects the shop to stay disabled until startShop starts a new server.
		DakadoHealth.econ = null; // a server loads the class afresh
		// Autoflush puts each printed line into the buffer before run reads it, and the
		// constructor makes this server the one Bukkit.getPlayer answers from, so steve() always
		// reaches the newest server.
		server = new StandInServer(version, folder.getRoot(), new PrintStream(output, true));
		server.load(new File("target/classes"));
		// A first join creates Steve with 20 health and 20 max health, which most expectations
		// below start from.
		run("join Steve");
	}

	// Runs console lines and gives what they printed.
	private String run(String... lines) {
		// Without the reset, text from earlier lines would stay in the buffer and let a later
		// contains check pass on old output.
		output.reset();
		for (String line : lines) {
			server.line(line);
		}
		return output.toString();
	}

	private void assertPrints(String expected, String... lines) {
		String printed = run(lines);
		// The printed text is the failure message, so a failing test shows everything the lines
		// printed.
		assertTrue(printed, printed.contains(expected));
	}

	private FileConfiguration config() {
		// This is the plug-in's own config object: values set here reach the plug-in at once,
		// without a reload, and stop writes them to config.yml.
		return ((JavaPlugin) server.getPlugin("DakadoHealth")).getConfig();
	}

	private File file(String name) {
		// The plug-in's data folder is the plugins folder plus the name from its plugin.yml, as
		// set when the server loads it.
		return new File(folder.getRoot(), "DakadoHealth/" + name);
	}

	private FileConfiguration read(String name) throws Exception {
		FileConfiguration yaml = new YamlConfiguration();
		yaml.load(file(name));
		return yaml;
	}

	private Player steve() {
		return Bukkit.getPlayer("Steve");
	}

	private void assertHealth(double health, double max) {
		// A delta of zero demands exact equality; every expected value here is a whole number.
		assertEquals(health, steve().getHealth(), 0);
		assertEquals(max, steve().getMaxHealth(), 0);
	}

	private void startShop() throws Exception {
		config().set("HPShop.enabled", true);
		// Stopping first saves HPShop.enabled to config.yml, so the plug-in in the next server
		// reads it on enable.
		run("stop");
		start();
		// The new server starts with no permissions and no balances, so both are granted again
		// after the restart; Steve then holds 100 Dollars.
		run("perm Steve hp.buy", "money Steve 100");
	}

	@Test
	public void startWritesConfigAndDataAndStopSavesConfig() throws Exception {
		// Before any change, config.yml already holds the default of 20 that every fresh player
		// gets.
		assertEquals(20, read("config.yml").getInt("Health.default"));
		assertTrue(file("data.yml").exists());
		config().set("Health.default", 25);
		run("stop");
		assertEquals(25, read("config.yml").getInt("Health.default"));
	}

	@Test
	public void otherServerVersionDisablesPlugin() throws Exception {
		start("git-Bukkit-1.8.8-R0.1-SNAPSHOT (MC: 1.8.8)");
		// Unknown command is what the server prints when no enabled plug-in has the label, so the
		// plug-in has disabled itself.
		assertPrints("Unknown command", "hp Steve");
	}

	@Test
	public void showHp() {
		assertPrints("Steve: 20.0/20.0 HP.", "hp Steve");
		// The console passes every permission check; a player needs hp.hp, and his messages are
		// printed with his name in brackets.
		assertPrints("[Steve] You do not have permissions for that command.", "as Steve hp");
		assertPrints("[Steve] Steve: 20.0/20.0 HP.", "perm Steve hp.hp", "as Steve hp");
	}

	@Test
	public void help() {
		assertPrints("/dhp heal (player) Heals player.", "dhp help");
		assertPrints("/hpheal (player) Heals player.", "hphelp");
	}

	@Test
	public void reloadConfig() throws Exception {
		Path path = file("config.yml").toPath();
		// Only the file on disk is changed, so the check below proves reload reads config.yml
		// again.
		Files.write(path, new String(Files.readAllBytes(path), "UTF-8").replace("changeworldmsg: true", "changeworldmsg: false").getBytes("UTF-8"));
		assertPrints("DakadoHealth config has been reloaded.", "dhp reload");
		assertFalse(config().getBoolean("Settings.changeworldmsg"));
		// This in-memory value is never saved, so the second reload replaces it with the file's
		// false.
		config().set("Settings.changeworldmsg", true);
		assertPrints("[Steve] [DHP] DakadoHealth config has been reloaded.", "perm Steve hp.reload", "as Steve hpreload");
		assertFalse(config().getBoolean("Settings.changeworldmsg"));
	}

	@Test
	public void raiseMaxHp() throws Exception {
		// The dhp messages have two spaces before the name and the hp forms one; these assertions
		// expect both exactly.
		assertPrints("Increased max HP of  Steve to 30.0.", "dhp add Steve 10");
		assertEquals(30, read("data.yml").getDouble("HealthStorage.Steve.health"), 0);
		// Increase acts as add: 30 + 5 = 35 in data.yml.
		run("dhp increase Steve 5");
		assertEquals(35, read("data.yml").getDouble("HealthStorage.Steve.health"), 0);
		assertPrints("Increased max HP of Steve to 40.0.", "hpadd Steve 5");
		// hpadd builds on the 35 from the dhp commands (35 + 5 = 40) but stores its result under
		// HealthStorage.Players in the config, not in data.yml.
		assertEquals(40, config().getDouble("HealthStorage.Players.Steve"), 0);
		run("hpincrease Steve 5");
		// 40 + 5 = 45 max, while current health stays at 20.
		assertHealth(20, 45);
	}

	@Test
	public void lowerMaxHp() throws Exception {
		assertPrints("Decreased max HP of  Steve to 15.0.", "dhp decrease Steve 5");
		assertEquals(15, read("data.yml").getDouble("HealthStorage.Steve.health"), 0);
		assertPrints("Decreased max HP of Steve to 10.0.", "hpsteal Steve 5");
		// 15 - 5 = 10 max, and health drops from 20 to 10 because a max below current health
		// lowers health too.
		assertHealth(10, 10);
	}

	@Test
	public void setMaxHp() throws Exception {
		assertPrints("Set max HP of  Steve to 30.0.", "dhp set Steve 30");
		assertEquals(30, read("data.yml").getInt("HealthStorage.Steve.health"));
		assertPrints("Set max HP of Steve to 25.0.", "hpset Steve 25");
		assertEquals(25, config().getInt("HealthStorage.Players.Steve"));
		assertHealth(20, 25);
	}

	@Test
	public void resetMaxHp() throws Exception {
		config().set("Health.default", 24);
		config().set("Health.operator", 26);
		// With Health.default at 24, a reset of a non-op takes the max from 30 down to 24.
		assertPrints("Reset max HP of  Steve.", "dhp set Steve 30", "dhp reset Steve");
		assertHealth(20, 24);
		// Joining again with op makes Steve an operator, so this reset stores the operator value
		// of 26.
		run("join Steve op", "dhp reset Steve");
		assertEquals(26, read("data.yml").getInt("HealthStorage.Steve.health"));
		assertPrints("Reset max HP of Steve.", "hpreset Steve");
		// hpreset lands on 20 here, not on the configured 24 or 26.
		assertHealth(20, 20);
	}

	@Test
	public void heal() {
		run("dhp set Steve 30", "join Alex", "perm Alex hp.heal", "perm Alex hp.heal.others");
		assertPrints("[Steve] [DHP] You were healed.", "dhp heal Steve");
		assertHealth(30, 30);
		// Dropping health to 5 before each heal shows the heal raising it to the full 30 max.
		steve().setHealth(5);
		assertPrints("[Alex] [DHP] Healed Steve", "as Alex dhp heal Steve");
		assertHealth(30, 30);
		steve().setHealth(5);
		assertPrints("Healed Steve!", "hpheal Steve");
		assertHealth(30, 30);
		steve().setHealth(5);
		// With no player named, dhp heal heals the sender, which needs hp.heal.
		run("perm Steve hp.heal", "as Steve dhp heal");
		assertHealth(30, 30);
		steve().setHealth(5);
		assertPrints("[Steve] You were healed.", "as Steve hpheal");
		assertHealth(30, 30);
	}

	@Test
	public void buyMaxHp() throws Exception {
		startShop();
		// 5 HP for 50.0 Dollars is 10 per HP, leaving Steve 50 of his 100.
		assertPrints("[Steve] [DHP] You bought 5 HP for 50.0 Dollars.", "as Steve dhp buy 5");
		assertEquals(25, read("data.yml").getDouble("HealthStorage.Steve.health"), 0);
		run("as Steve hpbuy 2");
		// Two more HP at 10 each: max 25 + 2 = 27 and balance 50 - 20 = 30.
		assertHealth(20, 27);
		// Depositing 0 is how the test reads a balance, since money prints the total after
		// depositing.
		assertPrints("Steve has 30.0", "money Steve 0");
	}

	@Test
	public void buyRefusals() throws Exception {
		run("perm Steve hp.buy");
		assertPrints("[Steve] [DHP] HP Shop is disabled!", "as Steve dhp buy 5");
		assertPrints("[Steve] [DHP] HP Shop is disabled!", "as Steve hpbuy 5");
		// Setting the flag without a restart leaves no economy hooked, so the shop still refuses.
		config().set("HPShop.enabled", true); // as after a reload: no economy hooked
		assertPrints("[Steve] [DHP] HP Shop is disabled!", "as Steve dhp buy 5");
		startShop();
		// 11 HP would cost 110 against a balance of 100, and the error text comes from the
		// economy's withdrawPlayer.
		assertPrints("[Steve] An error occured: Insufficient funds", "as Steve dhp buy 11");
		config().set("HPShop.hplimit", 25);
		// 20 + 6 = 26 is over the limit of 25.
		assertPrints("[Steve] [DHP] That would take you over the HP limit.", "as Steve dhp buy 6");
		run("as Steve hpbuy 5");
		assertHealth(20, 20);
		// A balance still at 100 shows none of the refused buys withdrew money.
		assertPrints("Steve has 100.0", "money Steve 0");
	}

	@Test
	public void commandErrors() {
		assertPrints("HP must be bigger than 1", "hpset Steve 0");
		// 20 + 999999 would pass the 999999 cap, and 20 - 50 below leaves less than 1 HP; neither
		// changes Steve's max.
		assertPrints("HP can not be over 999999", "hpadd Steve 999999");
		assertPrints("HP must be bigger than 1", "hpsteal Steve 50");
		assertHealth(20, 20);
		assertPrints("Amount must be number!", "hpset Steve x");
		assertPrints("Player was not found.", "hpset Bob 5");
		assertPrints("[Steve] You do not have permissions for that command.", "as Steve hpset Steve 5");
		assertPrints("Usage from the console: /hpheal <player>", "hpheal");
	}

	@Test
	public void joinRules() throws Exception {
		config().set("Health.newdefault", 24);
		config().set("Health.operator", 26);
		// An op passes every hasPermission check on this server, so with a listed permission Bob
		// could get that permission's HP instead of the operator's 26.
		config().set("HPPermissions.permlist", Collections.emptyList());
		// Alex joins for the first time and gets newdefault 24, Bob joins as op and gets 26, and
		// Steve's stored 40 survives his rejoin.
		run("join Alex", "join Bob op", "dhp set Steve 40", "join Steve");
		assertEquals(24, Bukkit.getPlayer("Alex").getMaxHealth(), 0);
		assertEquals(26, Bukkit.getPlayer("Bob").getMaxHealth(), 0);
		assertHealth(20, 40);
		config().set("Settings.alwaysdefault", true);
		config().set("Settings.joinheal", true);
		steve().setHealth(5);
		run("join Steve");
		// With alwaysdefault, max HP returns to the default of 20 on join, and joinheal raises
		// health from 5 to that 20.
		assertHealth(20, 20);
		config().set("HPPermissions.permlist", Arrays.asList("vip"));
		run("perm Steve hp.vip", "join Steve");
		// The vip permission gives 30, the same value that load puts into permissionsMap as hp.vip
		// in callsForOtherPlugins, and the join also writes it to data.yml.
		assertEquals(30, read("data.yml").getInt("HealthStorage.Steve.health"));
		assertEquals(30, steve().getMaxHealth(), 0);
	}

	@Test
	public void regenerationRules() {
		run("dhp set Steve 40");
		steve().setHealth(10);
		// With each regen amount of 2, the test expects gains of 2, then 3 with fastregeneration,
		// 6 with multiplier 2, 3 with multiplier 0, and 0 with regeneration disabled.
		run("regen Steve 2");
		assertHealth(12, 40);
		config().set("Regeneration.fastregeneration", true);
		run("regen Steve 2");
		assertHealth(15, 40);
		config().set("Regeneration.fastregeneration", false);
		config().set("Regeneration.custom", true);
		config().set("Regeneration.multiplier", 2);
		run("regen Steve 2");
		assertHealth(21, 40);
		config().set("Regeneration.multiplier", 0);
		run("regen Steve 2");
		assertHealth(24, 40);
		config().set("Regeneration.disableregeneration", true);
		run("regen Steve 2");
		assertHealth(24, 40);
		config().set("Regeneration.disableregeneration", false);
		// The listener is registered under Vault because the server skips listeners of plug-ins
		// that are not enabled, and Vault is enabled from the start.
		server.registerEvents(new Canceller(), server.getPlugin("Vault"));
		run("regen Steve 2");
		// Later handlers still run on the cancelled event, so the unchanged 24 shows the cancel
		// stands.
		assertHealth(24, 40);
	}

	// Another plug-in that cancels regaining health before DakadoHealth's handler runs.
	public static class Canceller implements Listener {
		/**
		 * LOW handlers are called before the NORMAL ones, so this cancels before other handlers
		 * see the event.
		 */
		@EventHandler(priority = EventPriority.LOW)
		public void onRegain(EntityRegainHealthEvent event) {
			event.setCancelled(true);
		}
	}

	@Test
	public void worldChange() {
		assertPrints("[Steve] [DHP] Your HP was updated.", "dhp set Steve 30", "world Steve");
		assertHealth(20, 30);
		config().set("Settings.changeworldmsg", false);
		// With changeworldmsg off, a world change prints nothing at all.
		assertEquals("", run("world Steve"));
	}

	@Test
	public void callsForOtherPlugins() {
		DakadoHealth plugin = DakadoHealth.plugin;
		assertEquals(errorType.SUCCESS, plugin.setMHealth(steve(), 10, setHealthType.INCREASE));
		assertEquals(errorType.SUCCESS, plugin.setMHealth(steve(), 5, setHealthType.DECREASE));
		// 20 + 10 - 5 = 25 max, with health left at 20.
		assertHealth(20, 25);
		assertEquals(errorType.SUCCESS, plugin.setMHealth(steve(), 10, setHealthType.SET));
		// SET 10 lowers the max below health, so health falls to 10 too; RESET then gives max 20
		// while health stays 10.
		assertHealth(10, 10);
		assertEquals(errorType.SUCCESS, plugin.setMHealth(steve(), 0, setHealthType.RESET));
		assertHealth(10, 20);
		run("perm Steve hp.heal");
		setHealthType[] types = { setHealthType.GET, setHealthType.GET1, setHealthType.GET2, setHealthType.GET3 };
		double[] health = { 20, 30, 40, 60 };
		// From health 5, each GET type is expected to set both health and max to 20, 30, 40 and 60
		// in turn while Steve holds hp.heal.
		for (int i = 0; i < 4; i++) {
			steve().setHealth(5);
			assertEquals(errorType.SUCCESS, plugin.setMHealth(steve(), 0, types[i]));
			assertHealth(health[i], health[i]);
		}
		// The name check ignores case for a player who has joined; Bob never joined.
		assertTrue(plugin.verifyUser("steve"));
		assertFalse(plugin.verifyUser("Bob"));
		// load fills the statics from the given config: operatorhp becomes 20 and hp.vip maps to
		// 30.
		DakadoHealth.load(config());
		assertEquals(Integer.valueOf(20), DakadoHealth.operatorhp);
		assertEquals(Integer.valueOf(30), DakadoHealth.permissionsMap.get("hp.vip"));
	}
}
