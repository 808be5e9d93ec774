/*
 * Forwards text changes to the view unless its edit session is busy, meaning any phase other than
 * Idle. beforeTextChanged stores the start, replaced length and new length, and afterTextChanged
 * passes those values to view.S. onTextChanged only calls the layout manager.
 */
package editor.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.swmansion.enriched.markdown.input.j_2;

public final class EditorTextWatcher implements TextWatcher {
  private final j_2 view;
  private int changeStart;
  private int replacedLength;
  private int newLength;

  public EditorTextWatcher(j_2 view) {
    this.view = view;
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    if (view.getEditSession().isBusy()) return;
    changeStart = start;
    replacedLength = count;
    newLength = after;
    view.U();
  }

  @Override
  public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    if (view.getEditSession().isBusy()) return;
    view.getLayoutManager().a();
  }

  @Override
  public void afterTextChanged(Editable editable) {
    if (view.getEditSession().isBusy()) return;
    view.S(changeStart, replacedLength, newLength);
  }
}
