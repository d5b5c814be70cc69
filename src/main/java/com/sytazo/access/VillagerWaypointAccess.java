package com.sytazo.access;

/**
 * Contract for telling an object to start its walking path.
 */
public interface VillagerWaypointAccess {
    // Method to initiate the walking path behavior
    void startWalkingPath();
}
