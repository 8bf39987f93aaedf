// Stand-in host: the console verbs, one line each (see README); parts of the host add their own.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Verbs {
    /** A console verb; {@code args} is the rest of the line after the verb, trimmed. */
    public interface Verb {
        void run(String args) throws Exception;
    }

    private static final Map<String, Verb> VERBS = new LinkedHashMap<>();

    private Verbs() {
    }

    public static void add(String name, Verb verb) {
        VERBS.put(name, verb);
    }

    /** Runs one console line; a line starting with '/' goes to the verb "/" with the command after it. */
    public static void run(String line) {
        String trimmed = line.strip();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) return;
        String name;
        String args;
        if (trimmed.startsWith("/")) {
            name = "/";
            args = trimmed.substring(1);
        } else {
            int space = trimmed.indexOf(' ');
            name = space < 0 ? trimmed : trimmed.substring(0, space);
            args = space < 0 ? "" : trimmed.substring(space + 1).strip();
        }
        Verb verb = VERBS.get(name);
        if (verb == null) {
            Out.print("host", "unknown verb: " + name + " (known: " + String.join(", ", VERBS.keySet()) + ")");
            return;
        }
        try {
            verb.run(args);
        } catch (Exception | LinkageError e) {
            Out.print("host", "error in '" + trimmed + "': " + e);
            e.printStackTrace();
        }
    }
}
