package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/** Stand-in for the game's player: game mode, hunger and experience. */
public abstract class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    protected GameType gameMode = GameType.SURVIVAL;
    private int totalExperience;

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public GameType gameMode() { return gameMode; }
    public FoodData m_36324_() { return foodData; }
    public int totalExperience() { return totalExperience; }

    /** Creative and spectator players take only /kill and void damage. */
    @Override
    protected boolean isInvulnerableTo(DamageSource source) {
        // Matched by message id here, not by the game's bypasses-invulnerability tag, so other
        // types carrying that tag still miss creative players.
        return (m_7500_() || m_5833_()) && !"genericKill".equals(source.m_19385_()) && !"outOfWorld".equals(source.m_19385_());
    }

    /** Experience goes through PlayerXpEvent.XpChange; returns what was gained. */
    public int m_6756_(int amount) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return 0;
        totalExperience += event.getAmount();
        return event.getAmount();
    }
}
