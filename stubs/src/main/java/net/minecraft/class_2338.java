// Stand-in for Minecraft's BlockPos (class_2338): an immutable block position.
package net.minecraft;

public class class_2338 {
    private final int x;
    private final int y;
    private final int z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int method_10263() {
        return x;
    }

    /** getY */
    public int method_10264() {
        return y;
    }

    /** getZ */
    public int method_10260() {
        return z;
    }

    /** toImmutable: this stand-in has no mutable positions, so it is this one. */
    public class_2338 method_10062() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Prints as "1 2 3" in this stub; the game's BlockPos prints as BlockPos{x=1, y=2, z=3}.
        return x + " " + y + " " + z;
    }
}
