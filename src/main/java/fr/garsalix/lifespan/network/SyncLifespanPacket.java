package fr.garsalix.lifespan.network;

import fr.garsalix.lifespan.client.ClientLifespanData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server -> client replication of the local player's lifespan state.
 *
 * <p>Sent on login, on respawn, and whenever a day passes so the HUD always
 * shows a value consistent with the server.
 */
public class SyncLifespanPacket {

    private final int  remainingDays;
    private final int  maxDays;
    /**
     * Not serialized. Both constructors derive it from remainingDays < 0, so a negative day count
     * is how "infinite" is encoded.
     */
    private final boolean infinite;
    private final double completedPercent;

    /** Sends a completed percent of zero. */
    public SyncLifespanPacket(int remainingDays, int maxDays) {
        this(remainingDays, maxDays, 0.0d);
    }

    public SyncLifespanPacket(int remainingDays, int maxDays, double completedPercent) {
        this.remainingDays    = remainingDays;
        // maxDays is always at least 1 on both sides: 0 or -5 becomes 1.
        this.maxDays          = Math.max(1, maxDays);
        this.infinite         = remainingDays < 0;
        this.completedPercent = completedPercent;
    }

    public SyncLifespanPacket(FriendlyByteBuf buf) {
        this.remainingDays    = buf.readInt();
        this.maxDays          = Math.max(1, buf.readInt());
        this.infinite         = this.remainingDays < 0;
        this.completedPercent = buf.readDouble();
    }

    public void toBytes(FriendlyByteBuf buf) {
        // Write order int, int, double must match the read order in the buffer constructor.
        buf.writeInt(remainingDays);
        buf.writeInt(maxDays);
        buf.writeDouble(completedPercent);
    }

    /** Executed on the client thread inside {@link NetworkEvent.Context#enqueueWork}. */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ClientLifespanData.setRemainingDays(remainingDays);
            ClientLifespanData.setMaxDays(maxDays);
            ClientLifespanData.setInfinite(infinite);
            ClientLifespanData.setCompletedPercent(completedPercent);

            // The animation fires only when the day count changes and the lifespan is finite.
            // previousDays is updated even when infinite, so going from infinite to finite
            // compares against the negative value and animates.
            if (ClientLifespanData.getPreviousDays() != remainingDays && !infinite) {
                ClientLifespanData.triggerAnimation();
            }
            ClientLifespanData.setPreviousDays(remainingDays);
        });
        return true;
    }
}
