/*
 * Binding adapters that pass fab_colorNormal and fab_colorPressed color ints straight to the
 * floating action button's normal and pressed colors.
 */
package ru.zaltania.taxisms.Bindings;

import android.databinding.BindingAdapter;

import com.getbase.floatingactionbutton.FloatingActionButton;

public class FabBindings {
    @BindingAdapter("fab_colorNormal")
    public static void onColorNormal(FloatingActionButton fab,int colorNormal){
        fab.setColorNormal(colorNormal);
    }

    @BindingAdapter("fab_colorPressed")
    public static void onColorPressed(FloatingActionButton fab,int colorPressed){
        fab.setColorPressed(colorPressed);
    }
}
