/*
 * On a key press, saves the item in the slot under the mouse cursor to the local repo. It returns
 * early when a needed client field is null, no slot is under the cursor, or method_7681 is false.
 * Otherwise it builds a RepoItem through RepoItemFactory, saves it with ItemRepoManager, and sends
 * a green or yellow message depending on whether the item was new.
 */
package dev.opmod.repo

import dev.opmod.mixin.client.HandledScreenAccessor
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_465

@Environment(EnvType.CLIENT)
object RepoCaptureHandler {

    fun onKeyPress() {
        val client = class_310.method_1551()
        val player = client.field_1724 ?: return
        val registries = client.field_1687?.method_30349() ?: return
        val screen = client.field_1755 as? class_465<*> ?: return

        // Slot lookup works in GUI-scaled coordinates
        val slot = (screen as HandledScreenAccessor).invokeGetSlotAt(
            client.field_1729.method_1603() / client.method_22683().method_4495(),
            client.field_1729.method_1604() / client.method_22683().method_4495()
        ) ?: return

        if (!slot.method_7681()) return
        val stack = slot.method_7677()

        // Any failure while building or saving is only printed, so the key handler never throws.
        try {
            val item = RepoItemFactory.from(stack, registries)
            val isNew = ItemRepoManager.save(item)
            player.method_7353(
                if (isNew) class_2561.method_43470("§aGespeichert: ${item.displayname}")
                else class_2561.method_43470("§eBereits erfasst: ${item.displayname}"),
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
