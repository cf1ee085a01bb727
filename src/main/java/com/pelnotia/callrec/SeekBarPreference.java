/*
 * A dialog preference stores one integer chosen with a seek bar inside the range minValue to
 * maxValue. The SeekBar itself only counts from zero, so the value is shifted by minValue when
 * shown and shifted back when read. onProgressChanged keeps currentValue in step with the bar.
 * onDialogClosed writes that value only when the dialog is confirmed, so cancelling leaves the
 * stored value unchanged. getSummary puts the stored value into the summary text as a format
 * string.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
* An {@link android.preference.Preference} that displays a seek bar as a
* dialog.
*/
public final class SeekBarPreference extends DialogPreference implements
      SeekBar.OnSeekBarChangeListener {
  private SeekBar seekBar;
  private TextView currentValueText;

  /**
   * minValue and maxValue are read from the app's own attribute namespace, with defaults of 1 and
   * 10.
   */
  private final int minValue;
  private final int maxValue;
  private int currentValue;

  /**
   * The default comes from the standard android:defaultValue attribute, falling back to 2.
   */
  private final int defaultValue;

  public SeekBarPreference(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Initialize instance variables
    minValue = attrs.getAttributeIntValue(
       "http://schemas.android.com/apk/res/com.pelnotia.callrec", "minValue", 1);
    maxValue = attrs.getAttributeIntValue(
  "http://schemas.android.com/apk/res/com.pelnotia.callrec", "maxValue", 10);
    defaultValue = attrs.getAttributeIntValue(
          "http://schemas.android.com/apk/res/android", "defaultValue", 2);
  }

  /**
   * The XML summary acts as a format string. For example, "%d seconds" with a stored value of 5
   * gives "5 seconds". A summary must be set, because a null summary would fail on toString.
   */
  @Override
  public CharSequence getSummary() {
    return String.format(super.getSummary().toString(),
          getPersistedInt(defaultValue));
  }

  /**
   * Each time the dialog opens, the value is reloaded from storage, which drops any unconfirmed
   * change from an earlier session.
   */
  @Override
  protected View onCreateDialogView() {

    // Get current value from preferences
    currentValue = getPersistedInt(defaultValue);

    // Inflate layout
    LayoutInflater li = (LayoutInflater) getContext().getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = li.inflate(R.layout.dialog_slider, null);

    // Setup minimum and maximum text labels
    ((TextView) dialogView.findViewById(R.id.min_value)).setText(Integer.toString(minValue));
    ((TextView) dialogView.findViewById(R.id.max_value)).setText(Integer.toString(maxValue));

    // Setup SeekBar
    seekBar = (SeekBar) dialogView.findViewById(R.id.seek_bar);
    // The bar runs from 0 to max minus min. With the defaults of 1 and 10, the maximum is 9, and a
    // value of 5 is shown as progress 4.
    seekBar.setMax(maxValue - minValue);
    seekBar.setProgress(currentValue - minValue);
    seekBar.setOnSeekBarChangeListener(this);


    // Setup text label for current value
    currentValueText = (TextView) dialogView.findViewById(R.id.current_value);
    currentValueText.setText(Integer.toString(currentValue));

    return dialogView;
  }

  /**
   * Only a positive close stores the value and calls notifyChanged, which redraws the summary with
   * the new number.
   */
  @Override
  protected void onDialogClosed(boolean positiveResult) {
    super.onDialogClosed(positiveResult);
    // Change the summary text with current value
    if (positiveResult) {

      if (shouldPersist()) {
          persistInt(currentValue);
      }

      notifyChanged();
    }
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
    // Converts the bar position back to a value. For example, progress 4 with a minimum of 1 gives
    // 5.
    int newValue = progress + minValue;

    currentValue = newValue;
    currentValueText.setText(Integer.toString(currentValue));
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }
}
