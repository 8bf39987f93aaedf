// Stand-in for MoulConfig's MoulConfigProcessor: the editor factories per annotation, and the categories found.
package io.github.notenoughupdates.moulconfig.processor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorAccordion;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorBoolean;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorButton;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDraggableList;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorDropdown;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorKeybind;
import io.github.notenoughupdates.moulconfig.annotations.ConfigEditorSlider;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorAccordion;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorBoolean;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorButton;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorDraggableList;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorDropdown;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorKeybind;
import io.github.notenoughupdates.moulconfig.gui.editors.GuiOptionEditorSlider;

public class MoulConfigProcessor<T extends Config> {
    private final T configObject;
    private final Map<Class<? extends Annotation>, BiFunction<ProcessedOption, Annotation, GuiOptionEditor>> editors =
            new LinkedHashMap<>();
    final Map<String, ProcessedCategory> categories = new LinkedHashMap<>();

    public MoulConfigProcessor(T configObject) {
        this.configObject = configObject;
    }

    /** A processor with the built-in editors registered. */
    public static <T extends Config> MoulConfigProcessor<T> withDefaults(T configObject) {
        // MoulConfig's own withDefaults also registers editors such as the text and colour ones;
        // this stub registers only these seven, so fields using any other editor annotation find
        // no factory.
        MoulConfigProcessor<T> processor = new MoulConfigProcessor<>(configObject);
        processor.registerConfigEditor(ConfigEditorBoolean.class, (option, a) -> new GuiOptionEditorBoolean(option));
        processor.registerConfigEditor(ConfigEditorButton.class, GuiOptionEditorButton::new);
        processor.registerConfigEditor(ConfigEditorAccordion.class, GuiOptionEditorAccordion::new);
        processor.registerConfigEditor(ConfigEditorDropdown.class, GuiOptionEditorDropdown::new);
        processor.registerConfigEditor(ConfigEditorSlider.class, GuiOptionEditorSlider::new);
        processor.registerConfigEditor(ConfigEditorKeybind.class, GuiOptionEditorKeybind::new);
        processor.registerConfigEditor(ConfigEditorDraggableList.class,
                (option, a) -> new GuiOptionEditorDraggableList(option));
        return processor;
    }

    /** Fields carrying an annotation of this type get the editor the factory makes. */
    @SuppressWarnings("unchecked")
    public <A extends Annotation> void registerConfigEditor(Class<A> annotation,
                                                            BiFunction<ProcessedOption, A, GuiOptionEditor> factory) {
        editors.put(annotation, (BiFunction<ProcessedOption, Annotation, GuiOptionEditor>) factory);
    }

    public T getConfigObject() {
        return configObject;
    }

    /** The categories found by ConfigProcessorDriver, keyed by field path, parents before their subcategories. */
    public Map<String, ProcessedCategory> getAllCategories() {
        return Collections.unmodifiableMap(categories);
    }

    /** Makes the editor for the first annotation of the option's field that has a registered factory. */
    GuiOptionEditor createEditor(ProcessedOption option) {
        for (Annotation annotation : option.getField().getAnnotations()) {
            BiFunction<ProcessedOption, Annotation, GuiOptionEditor> factory = editors.get(annotation.annotationType());
            if (factory != null) {
                return factory.apply(option, annotation);
            }
        }
        return null;
    }
}
