// Stand-in for Minecraft's PacketByteBuf (class_2540): a netty buffer that packets are read from and written to.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    /**
     * Unlike the game's PacketByteBuf, which passes every call to its parent, this duplicate keeps
     * its own reader and writer indices over the shared bytes.
     */
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    /** writeBytes(ByteBuf) */
    public class_2540 method_52975(ByteBuf source) {
        writeBytes(source);
        return this;
    }
}
