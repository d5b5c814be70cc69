/*
 * An Item subclass that adds no behaviour and only passes its properties to Item.
 */
package com.sytazo.item;

import net.minecraft.world.item.Item;

public class RouteStickItem extends Item {
    public RouteStickItem(Properties properties) {
        super(properties);
    }
}
