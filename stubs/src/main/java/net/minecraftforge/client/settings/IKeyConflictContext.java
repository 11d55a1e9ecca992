package net.minecraftforge.client.settings;

/** Stand-in for Forge's key conflict context. */
public interface IKeyConflictContext {
}
