// Stand-in for Minecraft's ItemStack: an item, a count and its data components as the text in brackets,
// such as [custom_name="Sword",max_stack_size=1].
package net.minecraft.world.item;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemStack {
	private static final Pattern MAX_STACK_SIZE = Pattern.compile("max_stack_size=(\\d+)");
	private final Item item;
	private final String components;
	private int count;

	public ItemStack(Item item, int count, String components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}

	public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
		return stack.item == other.item && stack.components.equals(other.components);
	}

	public boolean isStackable() {
		Matcher maxStackSize = MAX_STACK_SIZE.matcher(components);
		// Without max_stack_size, any item counts as stackable here; Minecraft also uses the
		// item's default limit and damage.
		return !maxStackSize.find() || Integer.parseInt(maxStackSize.group(1)) > 1;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public void grow(int increment) {
		count += increment;
	}

	@Override
	public String toString() {
		return item + components + " x" + count;
	}
}
