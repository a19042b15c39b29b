// Stand-in for the com.flask.colorpicker library, which no registry here serves: only what the app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
