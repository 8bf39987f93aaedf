// Stand-in for MoulConfig's ConfigProcessorDriver: walks a config's @Category fields and their @ConfigOption fields.
package io.github.notenoughupdates.moulconfig.processor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import io.github.notenoughupdates.moulconfig.Config;
import io.github.notenoughupdates.moulconfig.annotations.Category;
import io.github.notenoughupdates.moulconfig.annotations.ConfigAccordionId;
import io.github.notenoughupdates.moulconfig.annotations.ConfigOption;
import io.github.notenoughupdates.moulconfig.gui.GuiOptionEditor;

public class ConfigProcessorDriver {
    private final MoulConfigProcessor<?> processor;

    public ConfigProcessorDriver(MoulConfigProcessor<?> processor) {
        this.processor = processor;
    }

    /** Fills the processor's categories: every @Category field of the config, depth first through subcategories. */
    public void processConfig(Config config) {
        processor.categories.clear();
        processCategories(config, "", null);
    }

    private void processCategories(Object owner, String pathPrefix, ProcessedCategory parent) {
        for (Field field : owner.getClass().getDeclaredFields()) {
            Category category = field.getAnnotation(Category.class);
            if (category == null || Modifier.isStatic(field.getModifiers())) continue;
            Object value = read(field, owner);
            if (value == null) continue;
            String path = pathPrefix + field.getName();
            ProcessedCategory processed = new ProcessedCategory(path, category.name(), category.desc(), parent);
            processor.categories.put(path, processed);
            processOptions(value, processed);
            processCategories(value, path + ".", processed);
        }
    }

    private void processOptions(Object owner, ProcessedCategory category) {
        for (Field field : owner.getClass().getDeclaredFields()) {
            ConfigOption annotation = field.getAnnotation(ConfigOption.class);
            if (annotation == null || Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            ConfigAccordionId accordion = field.getAnnotation(ConfigAccordionId.class);
            ProcessedOption option = new ProcessedOption(annotation.name(), annotation.desc(), field, owner, category,
                    accordion == null ? -1 : accordion.id());
            GuiOptionEditor editor = processor.createEditor(option);
            if (editor == null) {
                throw new IllegalStateException("no config editor for " + option + " (annotate it with a ConfigEditor)");
            }
            option.editor = editor;
            category.options.add(option);
        }
    }

    private static Object read(Field field, Object owner) {
        try {
            field.setAccessible(true);
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot read " + field, e);
        }
    }
}
