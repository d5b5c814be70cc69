// Stand-in for Minecraft's particle type: only its name.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
