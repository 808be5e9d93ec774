/*
 * Holds the editor's edit phase, which starts as Idle, plus two independent flags, suppressed and
 * composing. isBusy, isManagingAnchors and isImporting are all computed from the phase. withPhase
 * sets a phase only while its block runs, then restores the previous one in finally, even if the
 * block throws.
 */
package editor.input;

import kotlin.jvm.functions.Function0;

public final class EditSession {
  private EditPhase phase = EditPhase.Idle;
  private boolean suppressed;
  private boolean composing;

  public void setPhase(EditPhase newPhase) {
    phase = newPhase;
  }

  public void resetPhase() {
    phase = EditPhase.Idle;
  }
  public boolean isSuppressed() {
    return suppressed;
  }

  public EditPhase getPhase() {
    return phase;
  }

  public boolean isManagingAnchors() {
    return phase == EditPhase.ManagingAnchors;
  }

  public boolean isImporting() {
    return phase == EditPhase.Importing;
  }

  public boolean isBusy() {
    return phase != EditPhase.Idle;
  }

  public boolean isComposing() {
    return composing;
  }

  /**
   * Restores the prior phase rather than Idle, so nested calls unwind to the outer phase, and
   * returns the block's result untyped.
   */
  public Object withPhase(EditPhase newPhase, Function0<?> block) {
    EditPhase previous = phase;
    phase = newPhase;
    try {
      return block.invoke();
    } finally {
      phase = previous;
    }
  }
  public void setSuppressed(boolean suppressed) {
    this.suppressed = suppressed;
  }
  public void setComposing(boolean composing) {
    this.composing = composing;
  }
}
