package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** Stand-in for the game's client-side player. */
public class LocalPlayer extends Player {
    public LocalPlayer(UUID uuid, String name) {
        super(new Level(true), uuid, name);
    }

    /**
     * Records the message in MinecraftServer's shown list rather than displaying it in chat or the
     * action bar.
     */
    public void m_5661_(Component message, boolean actionBar) {
        MinecraftServer.show((actionBar ? "[action bar] " : "[" + m_7755_().getString() + "] ") + message.getString());
    }
}
