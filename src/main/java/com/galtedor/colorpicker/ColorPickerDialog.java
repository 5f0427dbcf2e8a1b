/*
 * Builds an AlertDialog around an inflated layout in which the three seek bars are the only store
 * of the colour, so getColor always rebuilds it from their progress. The initial colour and every
 * swatch tap go through setColor, which moves the bars and repaints the preview. The dialog also
 * listens to the bars, so any bar change repaints the preview. The listener is reached only
 * through the OK, Cancel and cancel callbacks. Nothing appears until show is called.
 */
package com.galtedor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galtedor.photobackgroundchangerplus.R;

/**
 * A dialog to pick an opaque colour: tap a swatch or move the red, green and blue bars; OK
 * reports the colour shown in the preview, Cancel (or Back) reports cancel.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Each entry becomes one equal-width cell in the swatch row, in this order.
     */
    private static final int[] SWATCHES = {
        Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA
    };

    private final AlertDialog dialog;
    private final View preview;
    private final SeekBar red;
    private final SeekBar green;
    private final SeekBar blue;

    public ColorPickerDialog(Context context, int color, final ColorPickerListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflating from the builder's context gives the views the dialog's theme. The null parent
        // leaves the view's sizing to the dialog that receives it through setView.
        View view = LayoutInflater.from(builder.getContext()).inflate(ColorPickerIds.ambilwarna_dialog, null);
        preview = view.findViewById(R.id.colorpicker_preview);
        red = (SeekBar) view.findViewById(R.id.colorpicker_red);
        green = (SeekBar) view.findViewById(R.id.colorpicker_green);
        blue = (SeekBar) view.findViewById(R.id.colorpicker_blue);

        LinearLayout swatches = (LinearLayout) view.findViewById(R.id.colorpicker_swatches);
        // Because the loop variable is final, each click listener captures its own swatch value.
        for (final int swatch : SWATCHES) {
            View item = new View(context);
            item.setBackgroundColor(swatch);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setColor(swatch);
                }
            });
            // Width 0 with weight 1 splits the row's width evenly among all eight swatches.
            swatches.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }

        // This runs before the bar listeners are attached, so these setProgress calls don't reach
        // onProgressChanged; setColor paints the preview itself.
        setColor(color);
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);

        dialog = builder.setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The colour is read from the bars at the moment OK is pressed.
                        listener.onColorSelected(ColorPickerDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        // Back, or any other cancel of the dialog, reaches the listener the same
                        // way as the Cancel button.
                        listener.onCancel(ColorPickerDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    /**
     * Only the three channels are written to the bars, and the preview is painted from the bars
     * rather than from the argument, so any alpha is dropped: 0x80FF0000 shows as opaque red.
     * After the listeners are attached, each setProgress that changes a bar also fires
     * onProgressChanged.
     */
    private void setColor(int color) {
        red.setProgress(Color.red(color));
        green.setProgress(Color.green(color));
        blue.setProgress(Color.blue(color));
        preview.setBackgroundColor(getColor());
    }

    /**
     * Color.rgb always gives an opaque colour. For example, bars at 255, 128 and 0 give
     * 0xFFFF8000.
     */
    private int getColor() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This fires for user drags and for setColor's programmatic changes alike, so the preview
        // follows every change.
        preview.setBackgroundColor(getColor());
    }

    /**
     * Only the progress value matters, so the start and stop of a drag need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
