package net.minecraft.network.chat;

/** Stand-in for the game's chat component. */
public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The text as shown, translations resolved through the language files. */
    String getString();

    MutableComponent m_6881_();
}
