// The start of the stand-in Minecraft server (not a server's code): starts it in the current folder with the plugin on the classpath,
// then reads one action a line from standard input and prints what players receive and what each action did.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Start {

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty()) continue;
			try {
				String done = run(server, line.trim().split(" +"));
				if (!done.isEmpty()) System.out.println(done);
			} catch (RuntimeException e) {
				System.out.println("Cannot do '" + line + "': " + e);
			}
		}
	}

	private static String run(Server server, String[] w) {
		World island = server.getWorld("skyblock");
		switch (w[0]) {
		case "join":
			boolean op = w.length > 2 && w[2].equals("op");
			return describe(server.join(w[1], op, w.length > (op ? 3 : 2) ? w[w.length - 1] : "skyblock"));
		case "spawn":
			return server.spawn(at(island, w, 1)) ? "A creature appears" : "The creature's spawning is cancelled";
		case "drop":
			server.drop(at(island, w, 1), new ItemStack(Material.matchMaterial(w[4]), 1));
			return "An item lies there";
		case "look":
			return look(island.getBlockAt(at(island, w, 1)));
		case "who":
			return describe(server.getPlayer(w[1]));
		case "console":
			server.dispatchCommand(server.getConsoleSender(), String.join(" ", Arrays.copyOfRange(w, 1, w.length)).substring(1));
			return "";
		}
		Player player = server.getPlayer(w[0]);
		if (player == null) return "No player " + w[0];
		if (w[1].startsWith("/")) {
			server.dispatchCommand(player, String.join(" ", Arrays.copyOfRange(w, 1, w.length)).substring(1));
			return "";
		}
		World world = player.getWorld();
		switch (w[1]) {
		case "give":
			player.getInventory().setItemInMainHand(new ItemStack(Material.matchMaterial(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
			return describe(player);
		case "place":
			return (server.place(player, world.getBlockAt(at(world, w, 2)), Material.matchMaterial(w[5])) ? "Placed" : "Cancelled") + ": " + look(world.getBlockAt(at(world, w, 2)));
		case "break":
			return (server.breakBlock(player, world.getBlockAt(at(world, w, 2))) ? "Broken" : "Cancelled") + ": " + look(world.getBlockAt(at(world, w, 2)));
		case "use":
			server.use(player, world.getBlockAt(at(world, w, 2)));
			return look(world.getBlockAt(at(world, w, 2))) + "; " + describe(player);
		case "hit":
			return server.hit(player, server.getPlayer(w[2])) ? "The hit lands" : "The hit is cancelled";
		case "move":
			server.move(player, at(world, w, 2));
			return describe(player);
		case "perm":
			player.permissions.put(w[2], Boolean.parseBoolean(w[3]));
			return w[0] + " " + w[2] + " " + player.hasPermission(w[2]);
		}
		return "Unknown line";
	}

	private static Location at(World world, String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
	}

	// The block, a chest's contents and the items lying there
	private static String look(Block block) {
		String look = block.getType() + (block.getState() instanceof Chest ? " " + items(((Chest) block.getState()).getInventory()) : "");
		for (Entity entity : block.getWorld().getEntities()) {
			if (entity instanceof Item && block.getWorld().getBlockAt(entity.getLocation()).getLocation().toString().equals(block.getLocation().toString())) {
				look += ", " + ((Item) entity).getItemStack() + " lies here";
			}
		}
		return look;
	}

	private static String describe(Player player) {
		return player.getName() + " at " + player.getLocation() + ", inventory " + items(player.getInventory());
	}

	private static List<String> items(Inventory inventory) {
		List<String> items = new ArrayList<>();
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) items.add(slot + ": " + inventory.getItem(slot));
		}
		return items;
	}
}
