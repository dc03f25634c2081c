/**
 * This is a class to store shared static values for a program.
 */
public final class Constants {

    /**
     * Not final, so any class in the same package can reassign these.
     */
    static int firstConstant = 176;
    static int secondConstant = 208;
}
