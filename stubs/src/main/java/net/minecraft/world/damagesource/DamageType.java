package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Stand-in for the game's damage type: a message id and the tags it carries. Data-driven types are
 * read from {@code data/<ns>/damage_type/<path>.json} on the class path.
 */
public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {

    public static Holder.Reference<DamageType> lookup(ResourceKey<DamageType> key) {
        ResourceLocation id = key.m_135782_();
        String file = "data/" + id.m_135827_() + "/damage_type/" + id.m_135815_() + ".json";
        try (InputStream in = DamageType.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) throw new IllegalStateException("Missing key in damage_type registry: " + id);
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only message_id is read and tags stay empty, whereas the game also reads the other
            // fields and fills a type's tags from tag data.
            return new Holder.Reference<>(new DamageType(json.get("message_id").getAsString(), Set.of()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
