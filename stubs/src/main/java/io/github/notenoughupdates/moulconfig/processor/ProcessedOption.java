// Stand-in for MoulConfig's ProcessedOption: one @ConfigOption field of a category object, with its editor.
package io.github.notenoughupdates.moulconfig.processor;

import java.lang.reflect.Field;

import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;

public class ProcessedOption {
    private final String name;
    private final String description;
    private final Field field;
    private final Object owner;
    private final ProcessedCategory category;
    private final int accordionId;
    GuiOptionEditor editor;

    ProcessedOption(String name, String description, Field field, Object owner, ProcessedCategory category,
                    int accordionId) {
        this.name = name;
        this.description = description;
        this.field = field;
        this.owner = owner;
        this.category = category;
        this.accordionId = accordionId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Field getField() {
        return field;
    }

    public Class<?> getType() {
        return field.getType();
    }

    public ProcessedCategory getCategory() {
        return category;
    }

    /** The id of the accordion this option sits in (@ConfigAccordionId), or -1. */
    public int getAccordionId() {
        return accordionId;
    }

    public GuiOptionEditor getEditor() {
        return editor;
    }

    /** The field's current value. */
    public Object get() {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot read " + field, e);
        }
    }

    /** Writes the field. */
    public void set(Object value) {
        try {
            field.set(owner, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot write " + field, e);
        }
    }

    @Override
    public String toString() {
        return category.getPath() + "." + field.getName();
    }
}
