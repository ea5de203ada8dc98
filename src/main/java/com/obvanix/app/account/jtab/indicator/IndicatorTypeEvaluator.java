/*
 * Base type for indicator evaluators; subclasses interpolate IndicatorPoint values for animators.
 */
package com.obvanix.app.account.jtab.indicator;

import android.animation.TypeEvaluator;
import android.os.Build;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
public abstract class IndicatorTypeEvaluator<T> implements TypeEvaluator<IndicatorPoint> {
}
