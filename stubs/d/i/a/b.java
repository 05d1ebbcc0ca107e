package d.i.a;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the status-bar tint manager of the SystemBarTint library, under the obfuscated
 * names the app calls: a view laid over the status bar area of the window's decor view, shown by
 * b(true) and coloured by d(colorRes).
 */
public class b {

    private final View tintView;

    public b(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        tintView = new View(activity);
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        // Added always; SystemBarTint adds it only for a translucent status bar.
        decor.addView(tintView);
    }

    /** Shows or hides the status bar tint. */
    public void b(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /** Tints the status bar with a colour resource. */
    public void d(int colorRes) {
        tintView.setBackgroundResource(colorRes);
    }
}
