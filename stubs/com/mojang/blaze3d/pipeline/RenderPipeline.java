// Stand-in for Blaze3D's render pipeline: only a name, nothing is rendered.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
