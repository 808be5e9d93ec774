/*
 * Callbacks InputProcessor uses to reach the editor: its Editable, reformat and selection flags,
 * notifications, silent edits and cursor placement.
 */
package editor.input;

import android.text.Editable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface EditorHost {
  Editable getEditable();
  boolean consumeReformatRequest(boolean requestAgain);
  boolean hasSelectionChanged();
  void notifyContentChanged();
  void notifyInputProcessed();

  void runSilently(Function0<Unit> action);

  void resetSelectionChange();

  void setCursorPosition(int index);
}
