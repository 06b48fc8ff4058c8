/*
 * Gives chip and letter text views one shared single-line transformation, so every caller gets the
 * same instance.
 */
package app.core;

import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;

/**
 * How chip and letter texts are displayed.
 */
public class TextTransformations {

    // One line: line breaks in a name show as spaces.
    public static TransformationMethod getTransformation() {
        return SingleLineTransformationMethod.getInstance();
    }
}
