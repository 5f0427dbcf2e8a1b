// Stand-in for the text-editor library's text record (not to be had): the typed text and its colour.
package com.textedit.text;

import java.io.Serializable;

public class TextInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String text;
	public int color;

	public TextInfo(String text, int color) {
		this.text = text;
		this.color = color;
	}
}
