/*
 * Static wrappers that hand scale, translation and rotation straight to the View's own setters,
 * one call each. Values are neither changed nor checked, and a null view throws
 * NullPointerException.
 */
package co.garrivik.oper.view;

import android.view.View;

public class ViewHelper {

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    public static void setRotation(View view, float rotation) {
        view.setRotation(rotation);
    }
}
