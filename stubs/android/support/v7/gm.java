package android.support.v7;

/**
 * Stand-in for the floating-window library's window flags. The stand-in honours a (a bar with a
 * close button) and d (a hide button on that bar); the others ask for moving, resizing and focus
 * behaviours that it leaves out.
 */
public class gm {
    public static final int a = 1;
    public static final int d = 1 << 3;
    public static final int f = 1 << 5;
    public static final int g = 1 << 6;
    public static final int k = 1 << 10;
    public static final int l = 1 << 11;
    public static final int m = 1 << 12;
}
