/*
 * Builds one play channel when register is called and offers a single send helper, so register
 * must run before sendToPlayer, which reads the static channel. One message type is registered:
 * the sync packet, sent server to client, decoded by its buffer constructor and handled on the
 * client's main thread.
 */
package fr.garsalix.lifespan.network;

import fr.garsalix.lifespan.LifespanMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel. Registered at common setup; carries the lifespan state from the
 * server to each player's client.
 */
public class ModMessages {
    /**
     * Both sides must report this exact string, because the two equals checks compare the peer's
     * version with it, so changing it cuts off peers that still send the old value.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;

    public static void register() {
        INSTANCE = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(LifespanMod.MOD_ID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals);

        // Discriminator 0 identifies the sync packet on the wire, so any further message type
        // needs a different index.
        INSTANCE.messageBuilder(SyncLifespanPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncLifespanPacket::new)
                .encoder(SyncLifespanPacket::toBytes)
                .consumerMainThread(SyncLifespanPacket::handle)
                .add();
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
