// Stand-in for Minecraft's text component: a translation key with arguments.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** The text as shown: the language's entry for the key (the key itself when missing), arguments filled in. */
    public String getString() {
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        return Language.getInstance().format(key, shown);
    }

    /**
     * Gives the shown text here; Minecraft's toString gives a debug form instead.
     */
    @Override
    public String toString() {
        return getString();
    }
}
