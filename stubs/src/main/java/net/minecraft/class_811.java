// Stand-in for Minecraft's ItemDisplayContext (class_811): how an item is being shown.
package net.minecraft;

public enum class_811 {
    /** NONE */
    field_4315("none"),
    /** THIRD_PERSON_LEFT_HAND */
    field_4323("third_person_left_hand"),
    /** THIRD_PERSON_RIGHT_HAND */
    field_4320("third_person_right_hand"),
    /** FIRST_PERSON_LEFT_HAND */
    field_4321("first_person_left_hand"),
    /** FIRST_PERSON_RIGHT_HAND */
    field_4322("first_person_right_hand"),
    /** HEAD */
    field_4316("head"),
    /** GUI */
    field_4317("gui"),
    /** GROUND */
    field_4318("ground"),
    /** FIXED */
    field_4319("fixed");

    private final String label;

    class_811(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Gives the lower-case id; the game's enum leaves toString alone and returns this id from
        // asString.
        return label;
    }
}
