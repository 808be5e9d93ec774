/*
 * Supplies Editables for the view: a SpannableStringBuilder source is reused as is, any other text
 * is copied into a new one, and the result goes to view.A.
 */
package editor.input;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.swmansion.enriched.markdown.input.j_2;

public final class EditableFactory extends Editable.Factory {
  private final j_2 view;

  public EditableFactory(j_2 view) {
    this.view = view;
  }

  @Override
  public Editable newEditable(CharSequence source) {
    SpannableStringBuilder editable = source instanceof SpannableStringBuilder
      ? (SpannableStringBuilder) source
      : new SpannableStringBuilder(source);
    view.A(editable);
    return editable;
  }
}
