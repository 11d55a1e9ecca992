package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** Stand-in for the game's server-side player. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    /** A chat message to this player. */
    public void m_213846_(Component message) {
        MinecraftServer.show("[" + m_7755_().getString() + "] " + message.getString());
    }

    public void m_143403_(GameType mode) { this.gameMode = mode; }

    /** The death message goes to everyone's chat. */
    @Override
    protected void onDied(DamageSource source) {
        MinecraftServer.show("[chat] " + source.m_6157_(this).getString());
    }

    /** What a new player object takes over from the old one: Forge's persisted part, and everything else unless dead. */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted"));
        }
        gameMode = old.gameMode;
        if (keepEverything) {
            m_21153_(old.m_21223_());
            m_36324_().m_38705_(old.m_36324_().m_38702_());
            m_36324_().m_38717_(old.m_36324_().m_38722_());
            for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, old.m_6844_(slot));
        }
    }
}
