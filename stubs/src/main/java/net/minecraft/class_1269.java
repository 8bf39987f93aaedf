// Stand-in for Minecraft's ActionResult (class_1269): the outcome of a use/interact.
package net.minecraft;

public interface class_1269 {
    /** SUCCESS */
    class_1269 field_5812 = new Named("SUCCESS", true);
    /** CONSUME */
    class_1269 field_21466 = new Named("CONSUME", true);
    /** FAIL */
    class_1269 field_5814 = new Named("FAIL", false);
    /** PASS */
    class_1269 field_5811 = new Named("PASS", false);

    /** isAccepted */
    boolean method_23665();

    record Named(String name, boolean accepted) implements class_1269 {
        @Override
        public boolean method_23665() {
            return accepted;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
