// Stand-in for Minecraft's VoxelShape: a block's collision is either empty or the full block.
package net.minecraft.world.phys.shapes;

public enum VoxelShape {
    EMPTY,
    BLOCK;

    public boolean isEmpty() {
        return this == EMPTY;
    }
}
