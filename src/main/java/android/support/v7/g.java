package android.support.v7;

/**
 * Posted on the default EventBus: MainActivity fades its drawer layout in (a true) or out (a
 * false).
 */
public class g {

    public final boolean a;

    public g(boolean a) {
        this.a = a;
    }
}
