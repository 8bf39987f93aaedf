// Stand-in for Minecraft's CustomPayload (class_8710): a payload on a named channel.
package net.minecraft;

public interface class_8710 {
    /** getId */
    class_9154<? extends class_8710> method_56479();

    /** codec(valueFirstEncoder, decoder) */
    static <B, T extends class_8710> class_9139<B, T> method_56484(class_9143<B, T> encoder, class_9141<B, T> decoder) {
        return class_9139.method_56438((buf, value) -> encoder.encode(value, buf), decoder);
    }

    /** Id: the channel name. */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {
        @Override
        public String toString() {
            return comp_2242.toString();
        }
    }

    /** Type: a channel with its codec. */
    record class_9155<B, T extends class_8710>(class_9154<T> comp_2243, class_9139<B, T> comp_2244) {
    }
}
