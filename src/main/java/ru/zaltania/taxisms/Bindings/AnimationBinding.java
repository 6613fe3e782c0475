/*
 * Binding adapters that fade views in or out, both using the fadeOutDuration resource and leaving
 * faded-out views GONE. fadeShow remembers the last requested visibility in the R.id.fadeShown
 * tag. On the first binding it sets visibility at once without animating, and on later bindings it
 * animates only when the value has changed.
 */
package ru.zaltania.taxisms.Bindings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.databinding.BindingAdapter;
import android.util.Log;
import android.view.View;

import ru.zaltania.taxisms.R;

public class AnimationBinding {
    private static final String Tag="AnimationBinding";


    @BindingAdapter("fadeOut")
    public static void fadeOut(final View view,boolean doIt) {
        if(doIt) {
            // Views already GONE are left untouched, so a fade-out request on a hidden view does
            // nothing.
            if(view.getVisibility()!=View.GONE) {
                Log.d(Tag,"fade out "+view.getClass().getName());
                view.animate()
                        .alpha(0f)
                        .setDuration(view.getResources().getInteger(R.integer.fadeOutDuration))
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }

    @BindingAdapter("fadeIn")
    public static void fadeIn(final View view,boolean doIt) {
        if(doIt) {
            Log.d(Tag,"fade in "+view.getClass().getName());
            // Resetting alpha to 0 and making the view visible means a fade-in always starts from
            // fully transparent, even from a partly faded state.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f)
                    .setDuration(view.getResources().getInteger(R.integer.fadeOutDuration))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
        }
    }


    @BindingAdapter("fadeShow")
    public static void fadeShow(final View view,boolean show) {
        Log.d(Tag,"view "+view.getClass().getName()+" faded to "+show);
        if(view.getTag(R.id.fadeShown)==null) {
            view.setTag(R.id.fadeShown,show);
            view.setVisibility(show?View.VISIBLE:View.GONE);
        }
        else {
            // The stored Boolean is unboxed for the comparison, so only a changed value starts an
            // animation.
            if(((Boolean)view.getTag(R.id.fadeShown))!=show) {
                view.setTag(R.id.fadeShown, show);
                if (show)
                    fadeIn(view, true);
                else
                    fadeOut(view, true);
            }
        }
    }
}
