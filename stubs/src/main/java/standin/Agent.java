// Stand-in host: the java agent that passes each game and mod class through the Mixin transformer as it loads.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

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
