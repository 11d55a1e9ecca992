package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

/** Stand-in for Forge's network event context: work enqueued here runs on the receiving side's main thread. */
public class NetworkEvent {
    public static class Context {
        public Context(NetworkDirection direction) {}

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
