// Stand-in for Minecraft's Item: one instance an id, as the game's item registry holds them.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class Item {
	private static final Map<String, Item> REGISTRY = new HashMap<>();
	private final String id;

	private Item(String id) {
		this.id = id;
	}

	public static Item byId(String id) {
		return REGISTRY.computeIfAbsent(id, Item::new);
	}

	@Override
	public String toString() {
		return id;
	}
}
