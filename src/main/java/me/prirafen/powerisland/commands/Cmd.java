/*
 * Handles the /powerisland (or /pi) command for players, choosing a branch first by argument count
 * and then by the first argument's text. One-argument subcommands fall into two groups. The first
 * is info and visit-request handling, which runs in any world. The second is island actions
 * (create, reset, home, sethome, mob toggles), which run only where the plugin reports an island
 * world. Visit requests sit in this executor's own map from a visitor's /pi visit until the
 * owner's later accept, deny, spawn or kickall, so that call order is required. Island spawns,
 * world spawns and the mob-spawning list are read and written in islands.yml and worlds.yml
 * through the plugin's config helper, while creation, trust changes and resets go to other plugin
 * code.
 */
package me.prirafen.powerisland.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.prirafen.powerisland.Main;
import me.prirafen.powerisland.events.ResetIsland;
import me.prirafen.powerisland.util.PlayerUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * One instance serves every player, so its visit map is shared by all senders and holds entries
 * only for as long as this executor object lives.
 */
public class Cmd implements CommandExecutor {
	private Main plugin;
	/**
	 * Pending visit requests, keyed by the island owner who was asked, with the askers as the
	 * value in request order. Asking twice lists the same visitor twice, so counts and teleports
	 * repeat. The field is private, so entries change only in this class, and an owner's whole
	 * list is dropped at once by accept, deny, spawn or kickall.
	 */
	private HashMap<Player, ArrayList<Player>> visitList = new HashMap<Player, ArrayList<Player>>();

	public Cmd(Main plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Console and command-block senders stop here, before the cast below, which would
		// otherwise fail for them.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "Only players can execute this command!");
			return false;
		}
		Player player = (Player) sender;

		// The executor answers to either command name; any other command routed here falls through
		// to the final return.
		if (cmd.getName().equalsIgnoreCase("powerisland") || cmd.getName().equalsIgnoreCase("pi")) {

			// A bare command prints the plugin's name, authors, version and website from its
			// description file.
			if (args.length == 0) {
				if(player.hasPermission("powerisland.cmd.powerisland")){
					sender.sendMessage(ChatColor.DARK_AQUA + "--------" + ChatColor.DARK_BLUE + plugin.pdf.getName() + ChatColor.DARK_AQUA + "--------");
					sender.sendMessage(ChatColor.GREEN + "/pi help" + ChatColor.DARK_GREEN + " - For the command list.");
					sender.sendMessage(ChatColor.GREEN + "");
					sender.sendMessage(ChatColor.DARK_GREEN + "Authors: " + ChatColor.GREEN + plugin.pdf.getAuthors());
					sender.sendMessage(ChatColor.DARK_GREEN + "Version: " + ChatColor.GREEN + plugin.pdf.getVersion());
					sender.sendMessage(ChatColor.DARK_GREEN + "Bukkit DEV: " + ChatColor.GREEN + plugin.pdf.getWebsite());
					sender.sendMessage(ChatColor.DARK_AQUA + "--------------------------");
				}else{
					player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
				}

			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")) {
					if(player.hasPermission("powerisland.cmd.help")){
						player.sendMessage(ChatColor.DARK_AQUA + "--------" + ChatColor.DARK_BLUE + plugin.pdf.getName() + ChatColor.DARK_AQUA + "--------");
						player.sendMessage(ChatColor.GREEN + "/pi help" + ChatColor.DARK_GREEN + " - Shows this menu");
						// Each help line appears only if the player holds the node for it; sethome
						// shares the home node and untrust shares the trust node.
						if(player.hasPermission("powerisland.cmd.create"))player.sendMessage(ChatColor.GREEN + "/pi create" + ChatColor.DARK_GREEN + " - Create a island");
						if(player.hasPermission("powerisland.cmd.reset"))player.sendMessage(ChatColor.GREEN + "/pi reset" + ChatColor.DARK_GREEN + " - Reset your island");
						if(player.hasPermission("powerisland.cmd.home"))player.sendMessage(ChatColor.GREEN + "/pi home" + ChatColor.DARK_GREEN + " - Teleport to your island home");
						if(player.hasPermission("powerisland.cmd.home"))player.sendMessage(ChatColor.GREEN + "/pi sethome" + ChatColor.DARK_GREEN + " - Set your island home");
						if(player.hasPermission("powerisland.cmd.visit"))player.sendMessage(ChatColor.GREEN + "/pi visit <player>" + ChatColor.DARK_GREEN + " - Go to someone's island");
						if(player.hasPermission("powerisland.cmd.trust"))player.sendMessage(ChatColor.GREEN + "/pi trust <player>" + ChatColor.DARK_GREEN + " - Trust a player to your island");
						if(player.hasPermission("powerisland.cmd.trust"))player.sendMessage(ChatColor.GREEN + "/pi untrust <player>" + ChatColor.DARK_GREEN + " - untrust a player to your island");
						if(player.hasPermission("powerisland.cmd.mobs"))player.sendMessage(ChatColor.GREEN + "/pi enablemobs [player]" + ChatColor.DARK_GREEN + " - enable mob spawning on a island");
						if(player.hasPermission("powerisland.cmd.mobs"))player.sendMessage(ChatColor.GREEN + "/pi disablemobs [player]" + ChatColor.DARK_GREEN + " - disable mob spawning on a island");
						player.sendMessage(ChatColor.DARK_AQUA + "--------------------------");
					}else{
						player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
					}
				} else if (args[0].equalsIgnoreCase("accept")) {
					// Accept is run by the island owner and approves every queued request at once.
					if(player.hasPermission("powerisland.cmd.visit")){
						if (visitList.containsKey(player)) {
							player.sendMessage(ChatColor.GREEN + "Accepted " + visitList.get(player).size() + " player(s)");
							for (Player p : visitList.get(player)) {
								// The stored spawn is a block coordinate, so 0.5 is added to X and
								// Z and 1 to Y; spawnX 10, spawnY 64, spawnZ -3 gives 10.5, 65,
								// -2.5.
								double sX = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".spawnX") + 0.5;
								double sY = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".spawnY") + 1;
								double sZ = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".spawnZ") + 0.5;
								// The target location is built in each visitor's current world,
								// not the owner's.
								Location loc = new Location(p.getWorld(), sX, sY, sZ);
		
								p.teleport(loc);
								p.sendMessage(ChatColor.GREEN + "You have been teleported to " + player.getName() + "'s island home");
								player.sendMessage(ChatColor.GREEN + p.getName() + " has been teleported to your island home");
							}
							// The list is removed only after the loop, so the loop never runs over
							// a map entry that is being removed.
							visitList.remove(player);
						} else {
							player.sendMessage(ChatColor.RED + "Nothing to accept");
						}
					}else{
						player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
					}
				} else if (args[0].equalsIgnoreCase("deny")) {
					if(player.hasPermission("powerisland.cmd.visit")){
						if (visitList.containsKey(player)) {
							// Denying only notifies the queued visitors; none of them are moved.
							player.sendMessage(ChatColor.GREEN + "Denied " + visitList.get(player).size() + " player(s)");
							for (Player p : visitList.get(player)) {
								p.sendMessage(ChatColor.GREEN + player.getName() + " denied your visit request");
							}
							visitList.remove(player);
						} else {
							player.sendMessage(ChatColor.RED + "Nothing to deny");
						}
					}else{
						player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
					}
				} else if (args[0].equalsIgnoreCase("spawn")) {
					if(player.hasPermission("powerisland.cmd.spawn")){
						// Despite its name, spawn works through the same visit queue as accept,
						// but the coordinates come from worlds.yml.
						if (visitList.containsKey(player)) {
							player.sendMessage(ChatColor.GREEN + "Accepted " + visitList.get(player).size() + " player(s)");
							for (Player p : visitList.get(player)) {
								// The key uses the owner's world name, while the location below is
								// built in each visitor's world; the messages reuse the accept
								// wording.
								double sX = plugin.config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnX") + 0.5;
								double sY = plugin.config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnY") + 1;
								double sZ = plugin.config.getInt("worlds.yml", "worlds." + player.getWorld().getName() + ".spawnZ") + 0.5;
								Location loc = new Location(p.getWorld(), sX, sY, sZ);
		
								p.teleport(loc);
								p.sendMessage(ChatColor.GREEN + "You have been teleported to " + player.getName() + "'s island home");
								player.sendMessage(ChatColor.GREEN + p.getName() + " has been teleported to your island home");
							}
							visitList.remove(player);
						} else {
							player.sendMessage(ChatColor.RED + "Nothing to accept");
						}
					}else{
						player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
					}
				} else if (args[0].equalsIgnoreCase("kickall")) {
					// Behaves like deny, but is gated by the kick node instead of the visit node.
					if(player.hasPermission("powerisland.cmd.kick")){
						if (visitList.containsKey(player)) {
							player.sendMessage(ChatColor.GREEN + "Denied " + visitList.get(player).size() + " player(s)");
							for (Player p : visitList.get(player)) {
								p.sendMessage(ChatColor.GREEN + player.getName() + " denied your visit request");
							}
							visitList.remove(player);
						} else {
							player.sendMessage(ChatColor.RED + "Nothing to deny");
						}
					}else{
						player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
					}
				} else if (args[0].equalsIgnoreCase("permissions")) {
					// Needs no permission; each node is printed green when the player holds it and
					// red otherwise.
					player.sendMessage((player.hasPermission("powerisland.cmd.powerisland") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.powerisland");
					player.sendMessage((player.hasPermission("powerisland.cmd.spawn") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.spawn");
					player.sendMessage((player.hasPermission("powerisland.cmd.create") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.create");
					player.sendMessage((player.hasPermission("powerisland.cmd.reset") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.reset");
					player.sendMessage((player.hasPermission("powerisland.cmd.home") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.home");
					player.sendMessage((player.hasPermission("powerisland.cmd.visit") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.visit");
					player.sendMessage((player.hasPermission("powerisland.cmd.forcevisit") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.forcevisit");
					player.sendMessage((player.hasPermission("powerisland.cmd.trust") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.trust");
					player.sendMessage((player.hasPermission("powerisland.cmd.mobs") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.mobs");
					player.sendMessage((player.hasPermission("powerisland.cmd.restoreLava") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.restoreLava");
					player.sendMessage((player.hasPermission("powerisland.buildanywhere") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.buildanywhere");
					player.sendMessage((player.hasPermission("powerisland.cmd.kick") ? ChatColor.GREEN : ChatColor.RED) + "powerisland.cmd.kick");
				}
				// This is a separate if, not part of the chain above. Outside an island world,
				// every first argument except help reaches the message below, including accept,
				// deny, spawn, kickall and permissions, which were already handled.
				if(plugin.isIslandWorld(player.getWorld())){
					if (args[0].equalsIgnoreCase("create")) {
						if(player.hasPermission("powerisland.cmd.create")){
							plugin.createIsland(player);
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					} else if (args[0].equalsIgnoreCase("reset")) {
						if(player.hasPermission("powerisland.cmd.reset")){
							// The cached PlayerUtil is reused. On a miss, one is built from
							// islandX and islandZ in islands.yml and stored, so later resets skip
							// the config read.
							PlayerUtil pu = plugin.playerUtils.get(player);
							if (pu == null) {
								int ix = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandX");
								int iz = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".islandZ");
								pu = new PlayerUtil(player, ix, iz);
								plugin.playerUtils.put(player, pu);
							}
							// The island centre minus half the spacing gives the reset area's
							// start corner, with integer division. For islandX 200 and spacing
							// 100, xStart is 150; a spacing of 101 also gives 150.
							int xStart = pu.islandX - plugin.settings.distanceBetweenIslands / 2;
							int zStart = pu.islandZ - plugin.settings.distanceBetweenIslands / 2;
							// Only the constructor is called, and the new object is not kept here.
							new ResetIsland(plugin, player, xStart, zStart);
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					} else if (args[0].equalsIgnoreCase("home")) {
						if(player.hasPermission("powerisland.cmd.home")){
							// Teleports within the player's current world, to the spawn stored for
							// their own UUID, using the same centring offsets as accept.
							double sX = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".spawnX") + 0.5;
							double sY = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".spawnY") + 1;
							double sZ = plugin.config.getInt("islands.yml", "islands." + player.getUniqueId() + ".spawnZ") + 0.5;
							Location loc = new Location(player.getWorld(), sX, sY, sZ);

							player.teleport(loc);
							player.sendMessage(ChatColor.GREEN + "You have been teleported to your island home");
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					} else if (args[0].equalsIgnoreCase("sethome")) {
						if(player.hasPermission("powerisland.cmd.home")){
							// The whole-block coordinates of the player's position are stored; the
							// home command adds the 0.5 and 1 offsets back when teleporting.
							Location loc = player.getLocation();

							plugin.config.setInt("islands.yml", "islands." + player.getUniqueId() + ".spawnX", loc.getBlockX());
							plugin.config.setInt("islands.yml", "islands." + player.getUniqueId() + ".spawnY", loc.getBlockY());
							plugin.config.setInt("islands.yml", "islands." + player.getUniqueId() + ".spawnZ", loc.getBlockZ());

							player.sendMessage(ChatColor.GREEN + "your island home has been set to your location");
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					} else if (args[0].equalsIgnoreCase("enablemobs")) {
						if(player.hasPermission("powerisland.cmd.mobs")){
							// mobSpawningDisabled holds the UUID strings of islands with mob
							// spawning off. Enabling removes the player's UUID and writes the list
							// back, so the change is saved through setList.
							List<String> existing = plugin.config.getList("islands.yml", "mobSpawningDisabled");
							if(existing.contains(player.getUniqueId().toString())){
								// Only the first match is removed, so a UUID listed twice would
								// still be present after this.
								existing.remove(player.getUniqueId().toString());
								plugin.config.setList("islands.yml", "mobSpawningDisabled", existing);
								player.sendMessage(ChatColor.GREEN + "Mob spawning has been " + ChatColor.DARK_GREEN + "enabled" + ChatColor.GREEN + " on your island!");
							}else{
								player.sendMessage(ChatColor.GREEN + "Mob spawning was already " + ChatColor.DARK_GREEN + "enabled" + ChatColor.GREEN + " on your island!");
							}
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					}
					else if (args[0].equalsIgnoreCase("disablemobs")) {
						if(player.hasPermission("powerisland.cmd.mobs")){
							List<String> existing = plugin.config.getList("islands.yml", "mobSpawningDisabled");
							// The contains check keeps the UUID from being added twice through
							// this command.
							if(!existing.contains(player.getUniqueId().toString())){
								existing.add(player.getUniqueId().toString());
								plugin.config.setList("islands.yml", "mobSpawningDisabled", existing);
								player.sendMessage(ChatColor.GREEN + "Mob spawning has been " + ChatColor.DARK_RED + "disabled" + ChatColor.GREEN + " on your island!");
							}else{
								player.sendMessage(ChatColor.GREEN + "Mob spawning was already " + ChatColor.DARK_RED + "disabled" + ChatColor.GREEN + " on your island!");
							}
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					}
				}else if(!args[0].equalsIgnoreCase("help")){
					player.sendMessage(ChatColor.RED + "This is not a valid island world");
				}

				

			} else if (args.length == 2) {
				// All two-argument subcommands need an island world; any other argument count
				// above two gets no reply.
				if(plugin.isIslandWorld(player.getWorld())){
					if (args[0].equalsIgnoreCase("trust")) {
						if(player.hasPermission("powerisland.cmd.trust")){
							
							// The name resolves only to a player who is online now, so offline
							// players give "Player not found!".
							Player target = Bukkit.getServer().getPlayer(args[1]);
							if (target == null) {
								sender.sendMessage(ChatColor.RED + "Player not found!");
							} else {
								plugin.trustPlayer(player, target);
							}
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					} else if (args[0].equalsIgnoreCase("untrust")) {
						if(player.hasPermission("powerisland.cmd.trust")){
							
							Player target = Bukkit.getServer().getPlayer(args[1]);
							if (target == null) {
								sender.sendMessage(ChatColor.RED + "Player not found!");
							} else {
								// Adding and removing trust are both delegated to the plugin,
								// which receives both player objects.
								plugin.untrustPlayer(player, target);
							}
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					} 
					else if (args[0].equalsIgnoreCase("visit")) {
						if (args.length < 2) {
							player.sendMessage(ChatColor.RED + "Please enter a player name");
							return false;
						}
		
						// Like trust, the visit target must be online to be found by name.
						Player toPlayer = player.getServer().getPlayer(args[1]);
		
						if (toPlayer != null) {
							// A forcevisit holder always takes the next branch, even with the
							// visit node, so holding both means teleporting without a request.
							if(player.hasPermission("powerisland.cmd.visit") && !player.hasPermission("powerisland.cmd.forcevisit")){
								if (!visitList.containsKey(toPlayer)) {
									visitList.put(toPlayer, new ArrayList<Player>());			
								}
		
								// The requester joins the target owner's queue; the owner then
								// answers with accept or deny, as the prompts below say.
								visitList.get(toPlayer).add(player);
	
								player.sendMessage(ChatColor.GREEN + "Waiting for " + toPlayer.getName() + " to accept");
								toPlayer.sendMessage(ChatColor.GREEN + player.getName() + " wants to visit your island");
								toPlayer.sendMessage(ChatColor.DARK_GREEN + "/pi accept" + ChatColor.GREEN + " to accept this request");
								toPlayer.sendMessage(ChatColor.DARK_GREEN + "/pi deny" + ChatColor.GREEN + " to deny this request");
							}else if(player.hasPermission("powerisland.cmd.forcevisit")){
								// Uses the target owner's stored spawn with the same offsets, in
								// the target's current world, and skips the request queue.
								double sX = plugin.config.getInt("islands.yml", "islands." + toPlayer.getUniqueId() + ".spawnX") + 0.5;
								double sY = plugin.config.getInt("islands.yml", "islands." + toPlayer.getUniqueId() + ".spawnY") + 1;
								double sZ = plugin.config.getInt("islands.yml", "islands." + toPlayer.getUniqueId() + ".spawnZ") + 0.5;
								Location loc = new Location(toPlayer.getWorld(), sX, sY, sZ);

								player.teleport(loc);
								player.sendMessage(ChatColor.GREEN + "You have been teleported to " + toPlayer.getName() + "'s island home");
								toPlayer.sendMessage(ChatColor.GREEN + player.getName() + " has been teleported to your island home");
							}else{
								player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
							}
						} else {
							player.sendMessage(ChatColor.GREEN + "Player " + args[1] + " not found.");
						}
					} else if (args[0].equalsIgnoreCase("enablemobs")) {
						if(player.hasPermission("powerisland.cmd.mobs")){
							// Here the permission is checked before the name lookup, so an
							// unauthorised player never sees "Player not found!".
							Player target = Bukkit.getServer().getPlayer(args[1]);
							if (target == null) {
								player.sendMessage(ChatColor.RED + "Player not found!");
								return false;
							}
							List<String> existing = plugin.config.getList("islands.yml", "mobSpawningDisabled");
							if(existing.contains(target.getUniqueId().toString())){
								existing.remove(target.getUniqueId().toString());
								plugin.config.setList("islands.yml", "mobSpawningDisabled", existing);
								target.sendMessage(ChatColor.GREEN + "Mob spawning has been " + ChatColor.DARK_GREEN + "enabled" + ChatColor.GREEN + " on your island!");
								player.sendMessage(ChatColor.GREEN + "Mob spawning has been " + ChatColor.DARK_GREEN + "enabled" + ChatColor.GREEN + " on your island!");
							}else{
								player.sendMessage(ChatColor.GREEN + "Mob spawning was already " + ChatColor.DARK_GREEN + "enabled" + ChatColor.GREEN + " on your island!");
							}
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					}
					else if (args[0].equalsIgnoreCase("disablemobs")) {
						// Unlike enablemobs, the target is looked up before the permission check,
						// so an unknown name reports "Player not found!" even without the mobs
						// node.
						Player target = Bukkit.getServer().getPlayer(args[1]);
						if (target == null) {
							player.sendMessage(ChatColor.RED + "Player not found!");
							return false;
						}
						if(player.hasPermission("powerisland.cmd.mobs")){
							List<String> existing = plugin.config.getList("islands.yml", "mobSpawningDisabled");
							if(!existing.contains(target.getUniqueId().toString())){
								// The target's UUID is added to the same shared list the
								// one-argument form edits, and both players are told of the
								// change.
								existing.add(target.getUniqueId().toString());
								plugin.config.setList("islands.yml", "mobSpawningDisabled", existing);
								target.sendMessage(ChatColor.GREEN + "Mob spawning has been " + ChatColor.DARK_RED + "disabled" + ChatColor.GREEN + " on your island!");
								player.sendMessage(ChatColor.GREEN + "Mob spawning has been " + ChatColor.DARK_RED + "disabled" + ChatColor.GREEN + " on your island!");
							}else{
								player.sendMessage(ChatColor.GREEN + "Mob spawning was already " + ChatColor.DARK_RED + "disabled" + ChatColor.GREEN + " on your island!");
							}
						}else{
							player.sendMessage(ChatColor.RED + "You don't have permission to execute this command!");
						}
					}
				}else{
					player.sendMessage(ChatColor.RED + "This is not a valid island world");
				}
			}
		}
		return false;
	}

}
