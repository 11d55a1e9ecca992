package net.minecraftforge.client.settings;

/** Stand-in for Forge's key conflict contexts. */
public enum KeyConflictContext implements IKeyConflictContext { UNIVERSAL, GUI, IN_GAME }
