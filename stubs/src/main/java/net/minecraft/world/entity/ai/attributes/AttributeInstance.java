package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the game's attribute instance: a base value and modifiers by UUID. */
public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; }

    public Attribute attribute() { return attribute; }

    public Collection<AttributeModifier> modifiers() { return modifiers.values(); }

    public void m_22120_(UUID id) { modifiers.remove(id); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** Base, plus additions, times (1 + sum of MULTIPLY_BASE), times each (1 + MULTIPLY_TOTAL). */
    public double m_22135_() {
        double base = attribute.defaultValue();
        double multiplyBase = 0;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADDITION) base += m.amount();
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_BASE) multiplyBase += m.amount();
        }
        // Not clamped to the attribute's range as the game does: 0.1 speed with a -2
        // MULTIPLY_TOTAL gives -0.1 here.
        double value = base * (1 + multiplyBase);
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1 + m.amount();
        }
        return value;
    }
}
