// Stand-in for Minecraft's Frustum (the stand-in client culls nothing by view).
package net.minecraft.client.renderer.culling;

public class Frustum {
}
