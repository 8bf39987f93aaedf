// Stand-in host: prints what the player would see or what goes to the server, one tagged line each.
package standin;

public final class Out {
    private Out() {
    }

    /** Prints {@code [tag] text}, one line per line of text. */
    public static synchronized void print(String tag, String text) {
        for (String line : String.valueOf(text).split("\n", -1)) {
            System.out.println("[" + tag + "] " + line);
        }
        System.out.flush();
    }
}
