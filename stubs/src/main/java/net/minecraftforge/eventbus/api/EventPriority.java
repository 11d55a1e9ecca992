package net.minecraftforge.eventbus.api;

/** Stand-in for Forge's listener priorities, first to last. */
public enum EventPriority { HIGHEST, HIGH, NORMAL, LOW, LOWEST }
