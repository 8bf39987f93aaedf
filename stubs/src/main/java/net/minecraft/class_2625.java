// Stand-in for Minecraft's SignBlockEntity (class_2625): front and back text, loaded by readData.
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private class_8242 backText = new class_8242();

    public class_2625(class_2338 pos) {
        super(pos);
    }

    /** readData: keys "front_text.0".."3" and "back_text.0".."3" hold the lines. */
    @Override
    public void method_11014(class_11368 view) {
        super.method_11014(view);
        frontText = readSide(view, "front_text");
        backText = readSide(view, "back_text");
    }

    /**
     * The game reads each side as one nested object with styled messages; here each line is a
     * plain string.
     */
    private static class_8242 readSide(class_11368 view, String side) {
        class_2561[] lines = new class_2561[4];
        for (int i = 0; i < 4; i++) {
            lines[i] = class_2561.method_43470(view.getString(side + "." + i, ""));
        }
        return new class_8242(lines);
    }

    /** getText(front) */
    public class_8242 method_49843(boolean front) {
        return front ? frontText : backText;
    }
}
