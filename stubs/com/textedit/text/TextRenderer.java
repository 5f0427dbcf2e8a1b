// Stand-in for the text-editor library's renderer (not to be had): draws a TextInfo into a bitmap
// just big enough for it, one line per line of text.
package com.textedit.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TextRenderer {
	/** The text in its colour at 48px × density, with padding; null for a null or empty text. */
	public static Bitmap renderText(Context context, TextInfo info) {
		if (info == null || info.text == null || info.text.isEmpty())
			return null;
		float density = context.getResources().getDisplayMetrics().density;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(info.color);
		paint.setTextSize(48 * density);

		String[] lines = info.text.split("\n", -1);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		float lineHeight = metrics.descent - metrics.ascent;
		float widest = 0;
		for (String line : lines)
			widest = Math.max(widest, paint.measureText(line));
		int pad = Math.round(8 * density);
		int width = Math.max(1, (int) Math.ceil(widest) + 2 * pad);
		int height = Math.max(1, (int) Math.ceil(lineHeight * lines.length) + 2 * pad);

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < lines.length; i++)
			canvas.drawText(lines[i], pad, pad - metrics.ascent + i * lineHeight, paint);
		return bitmap;
	}
}
