package android.support.v7;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Stand-in for the floating-window library's window: a bar with the buttons that the flags ask
 * for, above the body that the window's service fills.
 */
public class go extends FrameLayout {

    public final FrameLayout body;
    public final Button hide, close;

    public go(Context context, int flags) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        hide = new Button(context);
        hide.setText("Hide");
        close = new Button(context);
        close.setText("Close");
        if ((flags & gm.d) != 0) bar.addView(hide);
        if ((flags & gm.a) != 0) bar.addView(close);
        body = new FrameLayout(context);
        column.addView(bar);
        column.addView(body);
        addView(column);
    }
}
