package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** Stand-in for the game's command source: who typed the command, with what permission level. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final String name;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, String name, int permissionLevel) {
        this.server = server;
        this.name = name;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer m_81377_() { return server; }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** Feedback to the source; broadcast feedback is also what operators see in the log. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        MinecraftServer.show("[" + name + "] " + message.get().getString());
    }

    public void m_81352_(Component message) {
        MinecraftServer.show("[" + name + "] (failure) " + message.getString());
    }
}
