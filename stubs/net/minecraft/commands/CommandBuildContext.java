// Stand-in for Minecraft's CommandBuildContext: the registries commands may read (none here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
