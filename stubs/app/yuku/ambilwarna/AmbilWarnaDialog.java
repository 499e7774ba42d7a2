/*
 * Stand-in for the AmbilWarna colour picker library, which no registry here serves: a small
 * working colour dialog. It opens on the colour given, lets the user set red, green and blue with
 * three sliders over a swatch of the result, and reports OK with that colour, Cancel, or Reset.
 */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class AmbilWarnaDialog {

	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);

		void onReset(AmbilWarnaDialog dialog);
	}

	private final AlertDialog dialog;
	private final SeekBar[] channels = new SeekBar[3];
	private final LinearLayout swatch;

	/**
	 * Here the colour is picked with three RGB sliders. The AmbilWarna library instead picks
	 * colour with a hue bar and a saturation and value square.
	 */
	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		swatch = new LinearLayout(context);
		content.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		int[] start = { Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 3; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(start[i]);
			channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					swatch.setBackgroundColor(getColor());
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
			content.addView(channels[i]);
		}
		swatch.setBackgroundColor(getColor());

		final AmbilWarnaDialog self = this;
		dialog = new AlertDialog.Builder(context).setView(content)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(self, getColor());
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(self);
					}
				}).setNeutralButton("Reset", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onReset(self);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(self);
					}
				}).create();
	}

	private int getColor() {
		return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
	}

	public void show() {
		dialog.show();
	}
}
