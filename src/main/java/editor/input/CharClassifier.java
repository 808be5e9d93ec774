package editor.input;

/** Sorts chars for the input pipeline. */
public final class CharClassifier {
  private CharClassifier() {
  }

  /** Whitespace and punctuation end a word; letters, digits and symbols do not. */
  public static boolean isBoundary(char c) {
    if (Character.isWhitespace(c)) return true;
    switch (Character.getType(c)) {
      case Character.CONNECTOR_PUNCTUATION:
      case Character.DASH_PUNCTUATION:
      case Character.START_PUNCTUATION:
      case Character.END_PUNCTUATION:
      case Character.INITIAL_QUOTE_PUNCTUATION:
      case Character.FINAL_QUOTE_PUNCTUATION:
      case Character.OTHER_PUNCTUATION:
        return true;
      default:
        return false;
    }
  }
}
