/*
 * Replaces the codec factory for class_8711 payloads so they keep their raw bytes. Decoding copies
 * every remaining readable byte into a new buffer stored on the payload, and encoding writes that
 * buffer back out. The stored buffer lives in an added field reached through IDiscardedPayload.
 */
package dev.opmod.mixin.client;

import dev.opmod.network.payload.IDiscardedPayload;

import io.netty.buffer.Unpooled;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_8711;
import net.minecraft.class_9139;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_8711.class)
public abstract class UnknownCustomPayloadMixin implements IDiscardedPayload {

	@Unique
	private class_2540 data;

	/**
	 * @reason Keep the raw payload bytes on decode and write them back on encode
	 */
	@Overwrite
	public static <T extends class_2540> class_9139<T, class_8711> method_56492(class_2960 id, int maxBytes) {
		return class_8710
			.method_56484((value, buf) -> {
				// A payload with no stored buffer encodes as zero bytes.
				if((Object) value instanceof IDiscardedPayload mixinUnknownCustomPayload && mixinUnknownCustomPayload.getData() != null) {
					buf.method_52975(mixinUnknownCustomPayload.getData());
				}
			}, buf -> {
				final int len = buf.readableBytes();
				// Example: with maxBytes 100, a 120-byte remainder throws, while 100 or fewer
				// bytes are copied.
				if(len >= 0 && len <= maxBytes) {
					// copiedBuffer makes an independent copy, so the stored bytes stay valid after
					// the incoming buffer is released.
					final class_2540 data = new class_2540(Unpooled.copiedBuffer(buf.readSlice(len)));
					final class_8711 unknownCustomPayload = new class_8711(id);
					((IDiscardedPayload) (Object) unknownCustomPayload).setData(data);
					return unknownCustomPayload;
				}
				else
					throw new IllegalArgumentException("Payload may not be larger than " + maxBytes + " bytes");
			});
	}

	@Override
	public class_2540 getData() {
		return data;
	}

	@Override
	public void setData(class_2540 data) {
		this.data = data;
	}
}
