// Stand-in host: marks an enum constant of a Minecraft stand-in whose field carries the intermediary name while
// its name() is the game's own, as in the game's remapped classes. The agent passes that name to the constant.
package standin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files but not at run time, and allowed on fields only.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface GameName {
    String value();
}
