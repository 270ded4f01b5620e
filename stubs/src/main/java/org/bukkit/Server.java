// Stand-in for a Minecraft server (not Bukkit's code): loads the plugin that plugin.yml names, enables it, then makes the worlds
// `world` and the island world `skyblock` (whose generator it asks the plugin for), and carries out what players do.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	private final File folder;
	private final JavaPlugin plugin;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final List<Player> players = new ArrayList<>();
	/**
	 * Console messages go to standard output here, with a [console] prefix and colour codes
	 * stripped.
	 */
	private final CommandSender console = message -> System.out.println("[console] " + ChatColor.stripColor(message));

	public Server(File folder) throws ReflectiveOperationException {
		this.folder = folder;
		Bukkit.setServer(this);
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		for (String name : description.getCommands().keySet()) {
			commands.put(name, new PluginCommand(name));
		}
		// The plugin is enabled before either world exists, so getWorld gives null inside
		// onEnable; a real server loads its worlds first for plugins at the default load order.
		plugin.onEnable();
		worlds.put("world", new World("world", null));
		worlds.put("skyblock", new World("skyblock", plugin.getDefaultWorldGenerator("skyblock", null)));
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public File getWorldContainer() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}

	public Player join(String name, boolean op, String world) {
		Player player = new Player(name, op, new Location(getWorld(world), 0, 64, 0));
		player.getWorld().getEntities().add(player);
		players.add(player);
		return player;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
			return false;
		}
		return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	// Each action: the event goes to the plugin's handlers, then the server carries it out unless it was cancelled

	public boolean place(Player player, Block block, Material type) {
		// Handlers see the block still unchanged here; on a real server the block is already
		// placed when BlockPlaceEvent fires and is put back if it is cancelled.
		if (!call(new BlockPlaceEvent(block, player))) return false;
		block.setType(type);
		return true;
	}

	public boolean breakBlock(Player player, Block block) {
		if (!call(new BlockBreakEvent(block, player))) return false;
		block.setType(Material.AIR);
		return true;
	}

	// Slot 0 of a player's inventory is the hand
	public boolean use(Player player, Block block) {
		return call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, player.getInventory().getItem(0), block));
	}

	public boolean hit(Player damager, Player target) {
		return call(new EntityDamageByEntityEvent(damager, target));
	}

	public boolean move(Player player, Location to) {
		PlayerMoveEvent event = new PlayerMoveEvent(player, to);
		if (!call(event)) return false;
		player.teleport(event.getTo());
		return true;
	}

	public boolean spawn(Location location) {
		Entity creature = new Entity(location);
		if (!call(new CreatureSpawnEvent(creature))) return false;
		location.getWorld().getEntities().add(creature);
		return true;
	}

	public void drop(Location location, ItemStack stack) {
		location.getWorld().getEntities().add(new Item(location, stack));
	}

	private boolean call(Event event) {
		pluginManager.callEvent(event);
		return !event.isCancelled();
	}
}
