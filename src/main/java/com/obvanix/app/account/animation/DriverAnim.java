/*
 * Carries a gift animation's type code and the styled sender text that the car views display. The
 * one-argument constructor leaves animationType at 0.
 */
package com.obvanix.app.account.animation;

import android.text.Spanned;

import java.io.Serializable;

public class DriverAnim implements Serializable{

	public int animationType;
	public Spanned spanned;

	public DriverAnim(int anim, Spanned span) {
		animationType = anim;
		spanned = span;
	}

	public DriverAnim(Spanned span) {
		spanned = span;
	}

}
