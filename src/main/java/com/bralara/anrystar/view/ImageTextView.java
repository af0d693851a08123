/*
 * An ImageView subclass with only the constructor used for XML inflation, so layouts can name it
 * and it behaves as a plain ImageView.
 */
package com.bralara.anrystar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The home screen's battery icon: an ImageView inflated from XML.
 */
public class ImageTextView extends ImageView {

	public ImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
