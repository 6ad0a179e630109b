/*
 * Builds the square cells of a character index grid. Each cell shows the character in WORDS at its
 * position, or a tinted tool icon when that character is '#', and is dimmed and disabled wherever
 * ENABLES is false. A click starts fireOutAnimation and passes the character as a string to
 * mOnClickListener. While mAnimating is set, every cell fades in with a Rotate3dAnimation. Once a
 * selection exists (mSelectedIndex is not -1), the other cells rotate and fade out while the
 * chosen cell only fades. Binding the last position resets the selection.
 */
package com.ss.berris.metro.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.berris.impl.button.AbsSearchAdapter;

public class SearchAdapter extends AbsSearchAdapter {

	/**
	 * Stagger step in milliseconds, multiplied by a position to offset each cell's start.
	 */
	private static final int START_OFFSET = 20;
	private static final int DURATION = 200;

    public SearchAdapter(Context context, int width) {
        super(context, width);
    }


	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_app_item, parent, false);
            // Only a newly inflated view gets the width-by-width square size; a recycled view
            // keeps the size it already has.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }
        TextView textView = (TextView) convertView.findViewById(R.id.metro_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.metro_icon);

        // Both branches set the enabled state, background and text color, so a recycled view never
        // keeps the look of its previous position.
        if (!ENABLES[position]) {
            convertView.setEnabled(false);
            convertView.setBackgroundColor(0x12ffffff);
            textView.setTextColor(ColorUtils.setAlphaComponent(textColor, 0x88));
        } else {
            convertView.setEnabled(true);
            convertView.setBackgroundColor(0x26ffffff);
            textView.setTextColor(textColor);
        }

        // Visibility is set in both branches because a recycled cell may have shown the other form
        // last time.
        if (WORDS[position] == '#') {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);

            imageView.setImageResource(com.ss.berris.lib.R.drawable.ic_tool);
            // MULTIPLY tints the icon with the current text color, so it matches the letters
            // around it.
            imageView.getDrawable().setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            textView.setText(WORDS[position] + "");
        }

        // The listener captures the final position, so it is attached again on every bind to
        // follow the recycled view's new index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireOutAnimation(position);

                if (mOnClickListener != null) mOnClickListener.onClick(WORDS[position] + "");
            }
        });

        if (mAnimating) {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

            // ofst grows with the word count and view width. For example, width 200 with 20 words
            // gives 200/40 = 5, so position 3 passes 15. An unlaid-out view has width 0, which
            // makes every value 0.
            int ofst = convertView.getWidth() / (WORDS.length * 2);
            Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(-100, 0, ofst * position, 0, 0, true);

            animationSet.addAnimation(rotateAnimation);
            animationSet.addAnimation(alphaAnimation);


            animationSet.setDuration(DURATION);
            // The stagger runs in reverse, so the last cell starts first. With 10 words, position
            // 0 waits 200 ms and position 9 waits 20 ms.
            animationSet.setStartOffset((WORDS.length - position) * START_OFFSET);
            // fillAfter keeps each cell fully visible after the fade-in ends.
            animationSet.setFillAfter(true);
            convertView.startAnimation(animationSet);

        } else if (mSelectedIndex != -1) {

            if (position != mSelectedIndex) {
                AnimationSet animationSet = new AnimationSet(true);

                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                int ofst = convertView.getWidth() / (WORDS.length * 2);
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0, -100, ofst * (WORDS.length - position), 0, 0, true);

                animationSet.addAnimation(rotateAnimation);
                animationSet.addAnimation(alphaAnimation);

                animationSet.setDuration(DURATION);
                // The fade-out stagger runs forward: position 0 starts at once and position 4
                // after 80 ms.
                animationSet.setStartOffset(position * START_OFFSET);
                animationSet.setFillAfter(true);
                convertView.startAnimation(animationSet);
            } else {
                // The chosen cell drops any running animation and only fades out, without
                // rotating.
                convertView.clearAnimation();

				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);

				alphaAnimation.setDuration(DURATION);
				alphaAnimation.setFillAfter(true);
				convertView.startAnimation(alphaAnimation);
            }

            // Clearing the selection when the last position binds limits the out animation to one
            // pass over the list. It only happens if getView is actually called for that last
            // position.
            if (position == getCount() - 1) {
                mSelectedIndex = -1;
            }
        }

        // The view id is set to its position, so a view can be mapped back to its index.
        convertView.setId(position);
        return convertView;
    }
}
