package editor.input;

import java.util.Set;

import styles.StyleType;

/**
 * One text change: count chars put in place of before chars at start, with the selection after it,
 * the inline styles toggled on or off for it and the text before it.
 */
public final class TextChangeEvent {
  private final int start;
  private final int before;
  private final int count;
  private final int selectionStart;
  private final int selectionEnd;
  private final Set<StyleType> activatedStyles;
  private final Set<StyleType> deactivatedStyles;
  private final CharSequence previousText;

  public TextChangeEvent(int start, int before, int count, int selectionStart, int selectionEnd,
      Set<StyleType> activatedStyles, Set<StyleType> deactivatedStyles,
      CharSequence previousText) {
    this.start = start;
    this.before = before;
    this.count = count;
    this.selectionStart = selectionStart;
    this.selectionEnd = selectionEnd;
    this.activatedStyles = activatedStyles;
    this.deactivatedStyles = deactivatedStyles;
    this.previousText = previousText;
  }

  public int getStart() {
    return start;
  }

  public int getBefore() {
    return before;
  }

  public int getCount() {
    return count;
  }

  public int getSelectionStart() {
    return selectionStart;
  }

  public int getSelectionEnd() {
    return selectionEnd;
  }

  public Set<StyleType> getActivatedStyles() {
    return activatedStyles;
  }

  public Set<StyleType> getDeactivatedStyles() {
    return deactivatedStyles;
  }

  public CharSequence getPreviousText() {
    return previousText;
  }
}
