/*
 * Stand-in for the ExplosionField library, which no registry serves: a renderer that bursts a view
 * into particles. Here the view only shrinks and fades out, then is hidden, as the real one leaves it.
 */
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

public class ExplosionField {

    /**
     * Attaches no view here; the library adds a full-window overlay view.
     */
    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    public void explode(final View view) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }
}
