package android.support.v7;

/**
 * Posted on the default EventBus: MainActivity fades its drawer layout in (fadeIn true) or out
 * (fadeIn false).
 */
public class DrawerFadeEvent {

    public final boolean fadeIn;

    public DrawerFadeEvent(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }
}
