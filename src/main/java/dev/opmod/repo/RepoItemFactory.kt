/*
 * Turns an item stack into a repo record. It sets a working stack's count to 1 and one component
 * to 0, encodes that stack to SNBT with the given registries, and fingerprints the text. Name,
 * material, first custom model value and lore are read from the same stack, and the internal name
 * joins the sanitized name with the fingerprint.
 */
package dev.opmod.repo

import java.time.Instant

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_2509
import net.minecraft.class_7225
import net.minecraft.class_7923
import net.minecraft.class_9334

/**
 * Erstellt [RepoItem]-Objekte aus Minecraft-[class_1799]s.
 *
 * Der Internalname setzt sich aus dem bereinigten [displayname] und dem
 * Fingerprint des SNBT zusammen (`SAFENAME_HASH`).
 */
@Environment(EnvType.CLIENT)
object RepoItemFactory {

    fun from(stack: class_1799, registries: class_7225.class_7874): RepoItem {
        // Forcing count 1 means stacks that differ only in size give the same SNBT and hash.
        val clean = stack.method_7972().also {
            it.method_7939(1)
            it.method_57379(class_9334.field_49629, 0)
        }

        // getOrThrow lets an encoding failure escape as an exception instead of producing a
        // record.
        val snbt = class_1799.field_24671
            .encodeStart(registries.method_57093(class_2509.field_11560), clean)
            .getOrThrow()
            .toString()
        val hash = ItemFingerprint.compute(snbt)

        val displayname = clean.method_7964().string
        // An id path such as "foo/bar" becomes "FOO_BAR".
        val material = class_7923.field_41178
            .method_10221(clean.method_7909()).method_12832().uppercase().replace('/', '_')

        // Falls back to 0 when the component is missing or its list is empty.
        val cmd = clean.method_58694(class_9334.field_49637)
            ?.comp_3354()?.firstOrNull()?.toInt() ?: 0

        // For example, "Iron Sword!" becomes "Iron_Sword_", then "IRON_SWORD"; leading underscores
        // are kept.
        val safeName = displayname
            .replace(Regex("[^a-zA-Z0-9]"), "_")
            .replace(Regex("_+"), "_")
            .trimEnd('_')
            .uppercase()

        val lore = clean.method_58694(class_9334.field_49632)
            ?.comp_2400()?.map { it.string } ?: emptyList()

        return RepoItem(
            internalname = "${safeName}_${hash}",
            displayname = displayname,
            material = material,
            cmd = cmd,
            damage = 0,
            lore = lore,
            nbttag = snbt,
            capturedAt = Instant.now().toString()
        )
    }
}
