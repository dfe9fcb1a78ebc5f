// Stand-in for Fabric Loader's FabricLoader: the config directory, under the game directory that the launcher sets.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("run");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}
}
