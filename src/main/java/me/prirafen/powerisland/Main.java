/*
 * Plugin entry point that wires the config, commands and listeners together and holds the island
 * logic. onEnable builds Settings, works out the schematic path and loads config.yml, which either
 * installs the default schematic on a first run or copies its general values into Settings. Worlds
 * that get this plugin's generator are recorded in worlds.yml with those settings. createIsland
 * then picks a free grid cell, pastes that world's schematic, teleports the player, stores the
 * island under the player's UUID in islands.yml and fills the starter chest. Trust is kept as one
 * global list of "owner;target;name" strings in islands.yml.
 */
package me.prirafen.powerisland;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import me.prirafen.powerisland.commands.Cmd;
import me.prirafen.powerisland.events.OnMobSpawn;
import me.prirafen.powerisland.events.OnPlayerBuild;
import me.prirafen.powerisland.events.OnPlayerDamage;
import me.prirafen.powerisland.events.OnPlayerInteract;
import me.prirafen.powerisland.events.OnPlayerMove;
import me.prirafen.powerisland.generator.worldGenerator;
import me.prirafen.powerisland.util.LocationUtil;
import me.prirafen.powerisland.util.PlayerUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	public Logger log;
	public PluginDescriptionFile pdf = this.getDescription();
	public Settings settings;
	public Config config;
	public HashMap<Player, PlayerUtil> playerUtils = new HashMap<Player, PlayerUtil>();

	private File schematicFile;

	public void onEnable() {
		log = getLogger();
		settings = new Settings();

		// Built from the Settings default before loadConfig runs, so a first run installs the
		// default schematic under this name.
		schematicFile = new File(getDataFolder() + File.separator + "schematics" + File.separator + settings.schematic);
		loadConfig();
		// Commands
		Bukkit.getServer().getPluginCommand("powerisland").setExecutor(new Cmd(this));
		Bukkit.getServer().getPluginCommand("pi").setExecutor(new Cmd(this));
		// Events
		this.getServer().getPluginManager().registerEvents(new OnPlayerBuild(this), this);
		this.getServer().getPluginManager().registerEvents(new OnPlayerDamage(this), this);
		this.getServer().getPluginManager().registerEvents(new OnPlayerInteract(), this);
		this.getServer().getPluginManager().registerEvents(new OnMobSpawn(this), this);
		this.getServer().getPluginManager().registerEvents(new OnPlayerMove(this), this);

		log.info("Enabled!");
	}

	public void onDisable() {
		log.info("Disabled!");
	}

	/**
	 * Any world that uses this plugin's generator is registered in worlds.yml with the current
	 * settings.
	 */
	public ChunkGenerator getDefaultWorldGenerator(String worldName, String GenId) {
		addIslandWorld(worldName);
		return new worldGenerator();
	}

	private void loadConfig() {
		// Config
		config = new Config(this);
		// True only when config.yml did not exist before this start.
		boolean firstRun = config.loadConfig();
		// Check if this is the first time running
		if (firstRun) {
			// Splits the absolute path, blanks the file name and joins again, giving the
			// schematics directory with a trailing separator for mkdirs.
			String[] pathArray = schematicFile.getAbsolutePath().split(Pattern.quote(File.separator));
			pathArray[pathArray.length - 1] = "";
			String path = String.join(File.separator, pathArray);
			new File(path).mkdirs();
			System.out.println(path);
			config.copy(this.getResource("default.schematic"), schematicFile);
		} else {
			// On later runs these config.yml values overwrite the Settings defaults; spawnX,
			// spawnY and spawnZ are read as ints into double fields.
			settings.schematic = config.getString("config.yml", "general.schematic");
			settings.distanceBetweenIslands = config.getInt("config.yml", "general.distanceBetweenIslands");
			settings.spawnX = config.getInt("config.yml", "general.spawnX");
			settings.spawnY = config.getInt("config.yml", "general.spawnY");
			settings.spawnZ = config.getInt("config.yml", "general.spawnZ");
			settings.islandHeight = config.getInt("config.yml", "general.islandHeight");
		}
	}

	/**
	 * Writes an empty value under the world key first so the key exists, then the per-world values
	 * that createIsland and pasteSchematic read later.
	 */
	public void addIslandWorld(String world) {
		config.setString("worlds.yml", "worlds." + world, "");
		config.setString("worlds.yml", "worlds." + world + ".schematic", settings.schematic);
		config.setInt("worlds.yml", "worlds." + world + ".distanceBetweenIslands", settings.distanceBetweenIslands);
		config.setInt("worlds.yml", "worlds." + world + ".spawnX", (int) settings.spawnX);
		config.setInt("worlds.yml", "worlds." + world + ".spawnY", (int) settings.spawnY);
		config.setInt("worlds.yml", "worlds." + world + ".spawnZ", (int) settings.spawnZ);
		config.setInt("worlds.yml", "worlds." + world + ".islandHeight", settings.islandHeight);
	}

	/**
	 * A world counts as an island world when worlds.yml has any value under its name, which
	 * addIslandWorld sets.
	 */
	public boolean isIslandWorld(World world) {
		if (config.getString("worlds.yml", "worlds." + world.getName()) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Checks for the islands.<uuid> entry that createIsland writes.
	 */
	public boolean hasIsland(Player player) {
		if (config.getString("islands.yml", "islands." + player.getUniqueId()) != null) {
			return true;
		}
		return false;
	}

	public void createIsland(Player player) {
		if (!hasIsland(player)) {
			Location spawnLoc = player.getLocation();

			// Generate random location
			int randX = new Random().nextInt(settings.maxIslandsX) * settings.distanceBetweenIslands;
			int randZ = new Random().nextInt(settings.maxIslandsZ) * settings.distanceBetweenIslands;
			String pos = randX + ";" + randZ;
			// Check if island isnt already there

			int maxTries = settings.maxIslandsX * settings.maxIslandsZ;
			int tries = 0;
			// Positions are stored as "x;z" strings, for example "400;1200", and compared as exact
			// strings.
			while (config.getList("islands.yml", "islandList").contains(pos) && tries < maxTries) {
				randX = new Random().nextInt(settings.maxIslandsX) * settings.distanceBetweenIslands;
				randZ = new Random().nextInt(settings.maxIslandsZ) * settings.distanceBetweenIslands;
				pos = randX + ";" + randZ;
				tries++;
			}

			if (tries >= maxTries) {
				player.sendMessage(ChatColor.RED + "Error creating island, no space left!");
				log.warning("[Create Island] Error creating island, no space left!");
				return;
			}

			// The chosen cell is recorded before pasting, so later calls will not draw it again.
			List<String> islands = config.getList("islands.yml", "islandList");
			islands.add(pos);
			config.setList("islands.yml", "islandList", islands);

			// Generate island
			spawnLoc = new Location(player.getWorld(), randX, settings.islandHeight, randZ);
			pasteSchematic(player.getWorld(), spawnLoc);

			// Teleport player
			Location islandLoc = spawnLoc.clone();
			// X and Z are offsets from the island origin read from worlds.yml; Y replaces the
			// height outright. With randX 400 and spawnX 4 the player lands at x 404.
			spawnLoc.setX(randX + config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnX"));
			spawnLoc.setY(config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnY"));
			spawnLoc.setZ(randZ + config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnZ"));
			player.teleport(spawnLoc);

			String playerIslandConfig = "islands." + player.getUniqueId();
			config.setString("islands.yml", playerIslandConfig, "");
			config.setString("islands.yml", playerIslandConfig + ".world", player.getWorld().getName());
			config.setInt("islands.yml", playerIslandConfig + ".spawnX", spawnLoc.getBlockX());
			config.setInt("islands.yml", playerIslandConfig + ".spawnY", spawnLoc.getBlockY());
			config.setInt("islands.yml", playerIslandConfig + ".spawnZ", spawnLoc.getBlockZ());
			config.setInt("islands.yml", playerIslandConfig + ".islandX", islandLoc.getBlockX());
			config.setInt("islands.yml", playerIslandConfig + ".islandY", islandLoc.getBlockY());
			config.setInt("islands.yml", playerIslandConfig + ".islandZ", islandLoc.getBlockZ());
			// Keeps a running island total next to the per-player entries.
			config.setInt("islands.yml", "islandCount", config.getInt("islands.yml", "islandCount") + 1);

			// Done after the teleport, because the chest is looked up from the player's new
			// location.
			fillChest(player);
			player.sendMessage(ChatColor.GREEN + "Island created!");
		} else {
			player.sendMessage(ChatColor.RED + "You already have a island, if you want to restart use /pi reset");
		}
	}

	public void fillChest(Player player) {
		// Only a block that really is a chest at the returned location gets filled.
		Location chestLoc = LocationUtil.getChest(player.getLocation(), 16);
		World world = player.getWorld();

		if (chestLoc != null) {
			Block block = world.getBlockAt(chestLoc);
			if (block.getState() instanceof Chest) {

				Chest chest = (Chest) block.getState();
				List<String> chestItems = config.getList("config.yml", "chest");
				for (int i = 0; i < chestItems.size(); i++) {
					// Each config entry has the form "name:count", so "STONE:16" adds sixteen
					// items of the material matched by that name.
					String itemName = chestItems.get(i).split(":")[0];
					int itemCount = Integer.parseInt(chestItems.get(i).split(":")[1]);
					try {
						Material material = Material.matchMaterial(itemName);
						ItemStack stack = new ItemStack(material, itemCount);
						chest.getInventory().addItem(stack);
					} catch (Exception e) {
						log.warning("[Create Island] Error adding item '" + itemName + "' to the chest. Is it spelled right?");
					}
				}
				// Randomizing after all adds spreads the starter items across the chest instead of
				// leaving them in the first slots.
				randomizeChest(chest);
			}
		} else {
			player.sendMessage(ChatColor.RED + "Error filling chest!");
		}
	}

	/**
	 * Copies every slot, empty ones included, then clears the chest and puts each copied entry
	 * into a random slot index; randomLocUsed records the indices already assigned so that later
	 * items are redrawn.
	 */
	public void randomizeChest(Chest chest) {
		ArrayList<ItemStack> chestItems = new ArrayList<>();
		ArrayList<Integer> randomLocUsed = new ArrayList<>();

		for (ItemStack item : chest.getInventory().getContents()) {
			chestItems.add(item);
		}

		chest.getInventory().clear();
		for (ItemStack item : chestItems) {
			// Generate new random location
			int rand = new Random().nextInt(chest.getInventory().getSize());
			while (randomLocUsed.contains(rand) && !(chest.getInventory().getItem(rand) == item)) {
				rand = new Random().nextInt(chest.getInventory().getSize());
			}
			randomLocUsed.add(rand);
			chest.getInventory().setItem(rand, item);
		}

	}

	public void pasteSchematic(World world, Location loc) {
		try {
			// The schematic comes from the world's entry in worlds.yml, not from the current
			// Settings.
			File file = new File(getDataFolder() + File.separator + "schematics" + File.separator + config.getString("worlds.yml", "worlds." + world.getName() + ".schematic"));
			Schematic schematic = SchematicHandler.loadSchematic(file);
			SchematicHandler.pasteSchematic(world, loc, schematic);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void trustPlayer(Player player, Player target) {
		if (player == target) {
			player.sendMessage(ChatColor.RED + "You cannot trust yourself");
			return;
		}

		// Example entry: "<owner uuid>;<target uuid>;Steve"; the target's name is part of the
		// entry.
		String trustEntry = player.getUniqueId() + ";" + target.getUniqueId() + ";" + target.getName();
		List<String> trustList = config.getList("islands.yml", "trusted");
		boolean contains = false;
		for (String entry : trustList) {
			// Duplicates are detected ignoring case, so an entry that differs only in case counts
			// as already trusted.
			if (entry.equalsIgnoreCase(trustEntry)) {
				contains = true;
				break;
			}
		}

		if (!contains) {
			trustList.add(trustEntry);
			config.setList("islands.yml", "trusted", trustList);
			player.sendMessage(ChatColor.GREEN + "Player is now trusted on your island!");
			target.sendMessage(ChatColor.GREEN + "You are now trusted on " + player.getName() + "'s island!");
		}else {
			player.sendMessage(ChatColor.RED + "Player is already trusted on your island!");
		}
	}
	
	public void untrustPlayer(Player player, Player target) {
		if (player == target) {
			player.sendMessage(ChatColor.RED + "You cannot untrust yourself");
			return;
		}

		// Built the same way as in trustPlayer, so the presence check below matches entries that
		// method wrote.
		String trustEntry = player.getUniqueId() + ";" + target.getUniqueId() + ";" + target.getName();
		List<String> trustList = config.getList("islands.yml", "trusted");
		boolean contains = false;
		for (String entry : trustList) {
			if (entry.equalsIgnoreCase(trustEntry)) {
				contains = true;
				break;
			}
		}

		if (contains) {
			trustList.remove(trustEntry);
			config.setList("islands.yml", "trusted", trustList);
			player.sendMessage(ChatColor.GREEN + "Player is no longer trusted on your island!");
			target.sendMessage(ChatColor.GREEN + "You are no longer trusted on " + player.getName() + "'s island!");
		}else {
			player.sendMessage(ChatColor.RED + "Player is not trusted on your island!");
		}
	}

}
