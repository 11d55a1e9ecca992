package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/** Stand-in for the game's items: the few the console hands out, registered by id. */
public final class Items {
    /**
     * Only six items exist here, while the game's Items declares every vanilla item.
     */
    public static final Item f_42406_ = register("bread", new Item(0, new FoodProperties(5, 0.6F)));
    public static final Item f_42385_ = register("iron_pickaxe", new Item(250, null));
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem(EquipmentSlot.HEAD, 165));
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(EquipmentSlot.CHEST, 240));
    public static final Item f_42470_ = register("iron_leggings", new ArmorItem(EquipmentSlot.LEGS, 225));
    public static final Item f_42471_ = register("iron_boots", new ArmorItem(EquipmentSlot.FEET, 195));

    private Items() {}

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
