package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's level: its side, day time and game time. */
public class Level implements LevelAccessor {
    public final boolean f_46443_;
    /**
     * These stay zero unless a subclass sets them; the game reads them from level data.
     */
    protected long dayTime;
    protected long gameTime;
    private final RegistryAccess registryAccess = new RegistryAccess();

    public Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public boolean m_5776_() { return f_46443_; }
    public long m_46468_() { return dayTime; }
    public long m_46467_() { return gameTime; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public MinecraftServer m_7654_() { return null; }

    /** Sounds are not played by the stand-in. */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
