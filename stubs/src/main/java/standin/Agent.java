// Stand-in host: the java agent that passes each game and mod class through the Mixin transformer as it loads,
// and gives the game's enum constants their game names (GameName).
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodNode;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Agent {
    private static final List<String> PACKAGES = List.of("net/minecraft/", "me/shedaniel/", "dev/opmod/");
    private static final List<String> FAILURES = new ArrayList<>();
    private static volatile IMixinTransformer transformer;
    static Instrumentation instrumentation;

    private Agent() {
    }

    public static void premain(String args, Instrumentation instrumentation) {
        Agent.instrumentation = instrumentation;
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                return className != null && className.startsWith("net/minecraft/") ? gameNames(bytes) : null;
            }
        });
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                IMixinTransformer mixins = transformer;
                if (mixins == null || className == null || PACKAGES.stream().noneMatch(className::startsWith)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] result = mixins.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM drops a transformer's exception and loads the class as it was; keep it
                    // so the host can stop on it.
                    synchronized (FAILURES) {
                        FAILURES.add(name + ": " + t);
                    }
                    Out.print("mixin", "ERROR applying mixins to " + name + ": " + t);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Enum constants marked {@link GameName} keep their field but are built with the game's name, as name() gives it. */
    private static byte[] gameNames(byte[] bytes) {
        if (!new String(bytes, StandardCharsets.ISO_8859_1).contains("Lstandin/GameName;")) return null;
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        Map<String, Object> names = new HashMap<>();
        for (FieldNode field : node.fields) {
            if (field.invisibleAnnotations == null) continue;
            for (AnnotationNode annotation : field.invisibleAnnotations) {
                if (annotation.desc.equals("Lstandin/GameName;")) names.put(field.name, annotation.values.get(1));
            }
        }
        for (MethodNode method : node.methods) {
            if (!method.name.equals("<clinit>")) continue;
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof LdcInsnNode ldc && names.containsKey(ldc.cst)) ldc.cst = names.get(ldc.cst);
            }
        }
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        return writer.toByteArray();
    }

    static void use(IMixinTransformer mixins) {
        transformer = mixins;
    }

    /** Classes whose mixins failed to apply, each with its error. */
    public static List<String> failures() {
        synchronized (FAILURES) {
            return List.copyOf(FAILURES);
        }
    }
}
