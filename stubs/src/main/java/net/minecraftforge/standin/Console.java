package net.minecraftforge.standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part of the stand-in: a console that loads the mods and plays the game around them,
 * one action a line, doing for each what the game does (posting its events, calling its members)
 * and printing what the game would show. See the README for the lines.
 */
public class Console {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Minecraft client = Minecraft.m_91087_();
    private String clientPlayerName;

    public Console(MinecraftServer server) {
        this.server = server;
        this.level = server.overworld();
    }

    public MinecraftServer server() { return server; }

    public static void main(String[] args) throws Exception {
        List<String> mods = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--mods")) mods.addAll(Arrays.asList(args[i + 1].split(",")));
        }
        MinecraftServer.echo = true;
        Console console = new Console(Loader.load(mods));
        boolean piped = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) continue;
            if (piped) System.out.println("> " + line);
            try {
                console.run(line);
            } catch (IllegalArgumentException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Runs one line; a wrong line throws IllegalArgumentException with a short message. */
    public void run(String line) {
        if (!line.startsWith("suggest")) line = line.strip();
        String[] w = line.split("\\s+");
        if (line.startsWith("/")) {
            command(new CommandSourceStack(server, "Server", 4), line.substring(1));
            return;
        }
        switch (w[0]) {
            case "join" -> join(arg(w, 1));
            case "leave" -> leave(player(arg(w, 1)));
            case "as" -> {
                ServerPlayer player = player(arg(w, 1));
                String rest = line.substring(line.indexOf(w[1]) + w[1].length()).strip();
                if (!rest.startsWith("/")) throw new IllegalArgumentException("usage: as NAME /command");
                command(new CommandSourceStack(server, player.m_7755_().getString(), 0), rest.substring(1));
            }
            case "suggest" -> suggest(line.substring(line.indexOf('/') + 1));
            case "tick" -> tick(w.length > 1 ? number(w[1]) : 1);
            case "time" -> {
                if (!"add".equals(arg(w, 1))) throw new IllegalArgumentException("usage: time add N");
                level.m_8615_(level.m_46468_() + number(arg(w, 2)));
                out("day time is now " + level.m_46468_());
            }
            case "sleep" -> sleep();
            case "gamemode" -> {
                ServerPlayer player = player(arg(w, 1));
                GameType mode = switch (arg(w, 2)) {
                    case "survival" -> GameType.SURVIVAL;
                    case "creative" -> GameType.CREATIVE;
                    case "spectator" -> GameType.SPECTATOR;
                    default -> throw new IllegalArgumentException("unknown game mode " + w[2]);
                };
                player.m_143403_(mode);
                out(player.m_7755_().getString() + " is now in " + w[2]);
            }
            case "hurt" -> hurt(entity(arg(w, 1)), (float) decimal(arg(w, 2)), w.length > 3 ? w[3] : null);
            case "respawn" -> clone(player(arg(w, 1)), true);
            case "travel" -> clone(player(arg(w, 1)), false);
            case "effect" -> {
                LivingEntity target = entity(arg(w, 1));
                MobEffect effect = effect(arg(w, 2));
                boolean added = target.m_7292_(new MobEffectInstance(effect, number(arg(w, 3)), w.length > 4 ? number(w[4]) : 0));
                out(added ? "Applied effect " + w[2] + " to " + w[1] : "Unable to apply this effect to " + w[1]);
            }
            case "cleareffect" -> {
                boolean removed = entity(arg(w, 1)).m_21195_(effect(arg(w, 2)));
                out(removed ? "Removed effect " + w[2] + " from " + w[1] : w[1] + " does not have the effect " + w[2]);
            }
            case "food" -> {
                int food = number(arg(w, 2));
                if (food < 0 || food > 20) throw new IllegalArgumentException("food level must be 0 to 20");
                player(arg(w, 1)).m_36324_().m_38705_(food);
                out(w[1] + " food " + food);
            }
            case "eat" -> use(player(arg(w, 1)), Items.f_42406_);
            case "use" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(arg(w, 2)));
                if (item == null) throw new IllegalArgumentException("unknown item " + w[2]);
                use(player(arg(w, 1)), item);
            }
            case "xp" -> {
                ServerPlayer player = player(arg(w, 1));
                out(w[1] + " gained " + player.m_6756_(number(arg(w, 2))) + " experience");
            }
            case "armor" -> {
                ServerPlayer player = player(arg(w, 1));
                player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_, 5));
                player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_, 5));
                player.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_, 5));
                player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_, 5));
                out(w[1] + " put on an iron armor set");
            }
            case "mine" -> mine(player(arg(w, 1)));
            case "key" -> {
                String key = arg(w, 1);
                if (key.length() != 1 || !Character.isLetter(key.charAt(0))) throw new IllegalArgumentException("key takes one letter");
                client.pressKey(Character.toUpperCase(key.charAt(0)));
            }
            case "render" -> render();
            case "status" -> status(entity(arg(w, 1)));
            default -> throw new IllegalArgumentException("unknown line: " + w[0]);
        }
    }

    private static void out(String text) {
        MinecraftServer.show(text);
    }

    private static String arg(String[] w, int i) {
        if (w.length <= i) throw new IllegalArgumentException("missing argument after " + w[i - 1]);
        return w[i];
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + text);
        }
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    /** A player, or a mob (e.g. zombie) when no player has that name. */
    private LivingEntity entity(String name) {
        return server.getEntity(name);
    }

    private static MobEffect effect(String id) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(id));
        if (effect == null) throw new IllegalArgumentException("unknown effect " + id);
        return effect;
    }

    private void command(CommandSourceStack source, String command) {
        try {
            server.getDispatcher().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    private void suggest(String partial) {
        try {
            out("suggestions: " + String.join(", ", server.getDispatcher()
                    .getCompletionSuggestions(partial, new CommandSourceStack(server, "Server", 4)).getList()));
        } catch (CommandSyntaxException e) {
            out("suggestions: none (" + e.getMessage() + ")");
        }
    }

    /** Login: the player's saved data comes back, the client's own player is the first who joined. */
    public ServerPlayer join(String name) {
        if (server.getPlayer(name) != null) throw new IllegalArgumentException(name + " is already online");
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level, uuid, name);
        if (server.savedPersistentData.containsKey(name)) player.getPersistentData().m_128391_(server.savedPersistentData.get(name));
        player.m_143403_(server.savedGameModes.getOrDefault(name, GameType.SURVIVAL));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42385_, 10));
        if (clientPlayerName == null) clientPlayerName = name;
        if (clientPlayerName.equals(name)) client.f_91074_ = new LocalPlayer(uuid, name);
        out(name + " joined the game");
        level.m_6907_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    private void leave(ServerPlayer player) {
        String name = player.m_7755_().getString();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.savedPersistentData.put(name, player.getPersistentData().m_6426_());
        server.savedGameModes.put(name, player.gameMode());
        level.m_6907_().remove(player);
        if (name.equals(clientPlayerName)) client.f_91074_ = null;
        out(name + " left the game");
    }

    /** Server ticks: time moves on, every player ticks, queued server tasks run, effect timers run. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            level.tickTime();
            for (ServerPlayer player : new ArrayList<>(level.m_6907_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                if (player.f_19802_ > 0) player.f_19802_--;
                if (!player.m_6084_()) player.f_20919_++;
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            server.runTasks();
            // Effects tick here after every player's tick events and the queued tasks, unlike the
            // game, where an entity's effects tick within its own tick, between a player's START
            // and END events.
            for (LivingEntity entity : server.livingEntities()) {
                if (entity.m_6084_()) entity.tickEffects();
            }
        }
    }

    /** Everyone goes to bed, the night is skipped to the next morning, everyone wakes up. */
    private void sleep() {
        List<ServerPlayer> sleepers = level.m_6907_().stream().filter(ServerPlayer::m_6084_).toList();
        sleepers.forEach(p -> MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(p)));
        long next = level.m_46468_() + 24000L;
        SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(level, next - next % 24000L, level.m_46468_());
        MinecraftForge.EVENT_BUS.post(event);
        level.m_8615_(event.getNewTime());
        sleepers.forEach(p -> MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(p)));
        out("the night was skipped; day time is now " + level.m_46468_());
    }

    private void hurt(LivingEntity target, float amount, String attackerName) {
        DamageSource source;
        if (attackerName == null) {
            source = target.m_269291_().m_269264_();
        } else {
            LivingEntity attacker = entity(attackerName);
            source = attacker instanceof Player p ? target.m_269291_().m_269075_(p) : target.m_269291_().m_269333_(attacker);
        }
        boolean hurt = target.m_6469_(source, amount);
        String name = target.m_7755_().getString();
        out(hurt ? name + " health " + target.m_21223_() + (target.m_6084_() ? "" : " (dead)") : name + " took no damage");
    }

    /** A new player object: after a death (respawn), or the return from another dimension. */
    private void clone(ServerPlayer old, boolean death) {
        if (death && old.m_6084_()) throw new IllegalArgumentException(old.m_7755_().getString() + " is not dead");
        ServerPlayer player = new ServerPlayer(server, level, old.m_20148_(), old.m_7755_().getString());
        player.m_9015_(old, !death);
        level.m_6907_().set(level.m_6907_().indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, death));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, !death));
        out(player.m_7755_().getString() + (death ? " respawned" : " changed dimension"));
    }

    /** Using an item to the end: Start, the item's own effect (food is eaten), Finish. */
    private void use(ServerPlayer player, Item item) {
        ItemStack stack = new ItemStack(item);
        // The use length is fixed at 32 whatever the item, and no Tick events come between Start
        // and Finish, unlike the game, which posts one each tick of use.
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(player, stack, 32));
        ItemStack result = item.m_5922_(stack, level, player);
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(player, stack, 0, result));
        out(player.m_7755_().getString() + " used " + ForgeRegistries.ITEMS.getKey(item) + ": food "
                + player.m_36324_().m_38702_() + ", saturation " + player.m_36324_().m_38722_());
    }

    /** Breaking a block: BreakEvent first, then the held tool wears by one. */
    private void mine(ServerPlayer player) {
        // The block is always at 0, 63, 0, and the held tool wears by one even in creative mode
        // and past its maximum damage, unlike the game, which spares a creative player's tool and
        // breaks a worn-out one.
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, new BlockPos(0, 63, 0), player))) {
            ItemStack tool = player.m_21205_();
            if (tool.m_41763_()) tool.m_41721_(tool.m_41773_() + 1);
        }
        out(player.m_7755_().getString() + " broke a block; held tool damage " + player.m_21205_().m_41773_());
    }

    private void render() {
        GuiGraphics graphics = client.renderHud();
        if (graphics.drawn().isEmpty()) out("(nothing drawn)");
        for (GuiGraphics.Drawn d : graphics.drawn()) {
            out(String.format(Locale.ROOT, "\"%s\" x=%d y=%d color=#%08X scale=%.2f", d.text(), d.x(), d.y(), d.color(), d.scale()));
        }
    }

    private void status(LivingEntity entity) {
        StringBuilder s = new StringBuilder(entity.m_7755_().getString()).append(": health ").append(entity.m_21223_())
                .append(entity.m_6084_() ? "" : " (dead)");
        if (entity instanceof Player player) {
            s.append(", food ").append(player.m_36324_().m_38702_()).append(", saturation ").append(player.m_36324_().m_38722_())
                    .append(", ").append(player.gameMode().name().toLowerCase(Locale.ROOT)).append(", xp ").append(player.totalExperience());
        }
        out(s.toString());
        for (MobEffectInstance i : entity.m_21220_()) {
            out("  effect " + ForgeRegistries.MOB_EFFECTS.getKey(i.m_19544_()) + " amplifier " + i.m_19564_() + " duration "
                    + i.m_19557_() + (i.m_19571_() ? " ambient" : "") + (i.m_19572_() ? "" : " no-particles"));
        }
        for (AttributeInstance attribute : entity.getAttributes()) {
            for (AttributeModifier m : attribute.modifiers()) {
                out(String.format(Locale.ROOT, "  modifier %s %s %+.2f %s (value %.3f)", attribute.attribute().name(), m.name(),
                        m.amount(), m.operation(), attribute.m_22135_()));
            }
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) out("  " + slot.name().toLowerCase(Locale.ROOT) + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " damage " + stack.m_41773_());
        }
    }
}
