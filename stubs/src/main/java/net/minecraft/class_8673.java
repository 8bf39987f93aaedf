// Stand-in for Minecraft's ClientCommonNetworkHandler (class_8673): the connection, and custom payloads from
// the server (handed to Fabric's networking).
package net.minecraft;

public abstract class class_8673 {
    protected final class_310 field_45588;
    protected final class_2535 field_45589;

    protected class_8673(class_310 client, class_2535 connection) {
        this.field_45588 = client;
        this.field_45589 = connection;
    }

    /** getConnection */
    public class_2535 method_48296() {
        return field_45589;
    }

    /** onCustomPayload */
    public void method_52780(class_2658 packet) {
        // Runs on the calling thread; the game first moves the packet to the client's main thread.
        standin.FabricHooks.receivePayload(packet.comp_1646());
    }
}
