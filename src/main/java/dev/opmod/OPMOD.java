/*
 * Common entry point that defines the mod id and a shared SLF4J logger named by it; onInitialize
 * runs no code.
 */
package dev.opmod;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OPMOD implements ModInitializer {

    public static final String MOD_ID = "opmod";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {

    }
}
