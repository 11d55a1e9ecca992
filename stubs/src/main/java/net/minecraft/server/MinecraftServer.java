package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;

/**
 * Stand-in for the game's (integrated) server: one level, its players and mobs, the command
 * dispatcher, the tasks queued with {@link #execute}, and what players saved when they logged out.
 * Everything the game shows (chat, feedback, action bar, death messages) goes through {@link #show}.
 */
public class MinecraftServer {
    public static final List<String> SHOWN = new ArrayList<>();
    public static boolean echo;

    private final ServerLevel overworld = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final Map<String, Mob> mobs = new HashMap<>();
    public final Map<String, CompoundTag> savedPersistentData = new HashMap<>();
    public final Map<String, GameType> savedGameModes = new HashMap<>();

    public static void show(String line) {
        SHOWN.add(line);
        if (echo) System.out.println(line);
    }

    public ServerLevel overworld() { return overworld; }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    /** Queues a task for the server thread; queued tasks run at the end of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public ServerPlayer getPlayer(String name) {
        for (ServerPlayer player : overworld.m_6907_()) {
            if (player.m_7755_().getString().equals(name)) return player;
        }
        return null;
    }

    /** An online player, or a mob of that name (created on first use). */
    public LivingEntity getEntity(String name) {
        ServerPlayer player = getPlayer(name);
        return player != null ? player : mobs.computeIfAbsent(name, n -> new Mob(overworld, n));
    }

    public Mob getMob(String name) { return mobs.get(name); }

    public List<LivingEntity> livingEntities() {
        List<LivingEntity> all = new ArrayList<>(overworld.m_6907_());
        all.addAll(mobs.values());
        return all;
    }
}
