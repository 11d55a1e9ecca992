package net.minecraft.core;

/** Stand-in for the game's registry holder: a registered value. */
public interface Holder<T> {
    T m_203334_();

    record Reference<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() { return value; }
    }
}
