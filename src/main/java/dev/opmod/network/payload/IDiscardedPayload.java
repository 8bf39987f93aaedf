package dev.opmod.network.payload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2540;

/**
 * Interface für Payloads, deren Bytes zwischengespeichert werden.
 */
@Environment(EnvType.CLIENT)
public interface IDiscardedPayload
{

    /**
     * Gibt die gespeicherten Bytes des Payloads zurück.
     */
    public class_2540 getData();

    /**
     * Setzt die Bytes des Payloads.
     */
    public void setData(class_2540 data);
}
