// Stand-in for the text-editor library's screen (not to be had): type a text, pick a colour,
// Done returns a TextInfo as "textinfo" (nothing when the text is empty).
package com.textedit.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class TextEditActivity extends Activity {
	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE };

	private EditText editText;
	private int color = COLORS[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int pad = dp(8);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.setPadding(pad, pad, pad, pad);

		editText = new EditText(this);
		editText.setHint("Type your text");
		editText.setHintTextColor(Color.DKGRAY);
		editText.setTextSize(24);
		editText.setTextColor(color);
		editText.setBackgroundColor(Color.GRAY);
		editText.setPadding(pad, pad, pad, pad);
		screen.addView(editText);

		// One swatch per colour; the chosen colour shows in the text being typed.
		LinearLayout swatches = new LinearLayout(this);
		for (final int c : COLORS) {
			Button swatch = new Button(this);
			swatch.setBackgroundColor(c);
			swatch.setOnClickListener(v -> {
				color = c;
				editText.setTextColor(c);
			});
			LinearLayout.LayoutParams size = new LinearLayout.LayoutParams(0, dp(48), 1);
			size.setMargins(dp(4), dp(8), dp(4), dp(8));
			swatches.addView(swatch, size);
		}
		screen.addView(swatches);

		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(v -> finishWithText());
		screen.addView(done);

		setContentView(screen);
	}

	private void finishWithText() {
		String text = editText.getText().toString();
		if (text.isEmpty())
			setResult(RESULT_CANCELED);
		else
			setResult(RESULT_OK, new Intent().putExtra("textinfo", new TextInfo(text, color)));
		finish();
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}
}
