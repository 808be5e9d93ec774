/*
 * Turns one recorded text change into updates of the formatting and block stores, the Editable's
 * spans, and emitted events. processChange runs a fixed sequence. It shifts both stores by the
 * change, drops misplaced line-start blocks, handles Enter in exit-when-empty blocks and
 * normalizes blocks. It then records toggled styles, reapplies style spans, reformats the whole
 * text or only the touched lines, and runs detectors. Finally it notifies the host and emits text,
 * selection and state events. Most steps return early when the host has no Editable.
 */
package editor.input;

import formatting.FormattingStore;

import events.EventEmitter;

import kotlin.Unit;

import styles.BlockSpan;
import styles.StyleSpan;
import styles.StyleType;
import styles.BlockType;

import blocks.BlockDefinition;

import kotlin.ranges.RangesKt;

import detection.DetectorPipeline;

import formatting.BlockStore;

import formatting.Formatter;

import android.text.Editable;

import java.util.ArrayList;
import java.util.Set;

public final class InputProcessor {
  private final FormattingStore formattingStore;
  private final BlockStore blockStore;
  private final Formatter formatter;
  private final DetectorPipeline detectorPipeline;
  private final EventEmitter eventEmitter;
  private final EditorHost host;

  public InputProcessor(
    FormattingStore formattingStore,
    BlockStore blockStore,
    Formatter formatter,
    DetectorPipeline detectorPipeline,
    EventEmitter eventEmitter,
    EditorHost host) {
    this.formattingStore = formattingStore;
    this.blockStore = blockStore;
    this.formatter = formatter;
    this.detectorPipeline = detectorPipeline;
    this.eventEmitter = eventEmitter;
    this.host = host;
  }

  public void processChange(TextChangeEvent change) {
    // Store offsets are shifted first so later steps read positions that match the current text.
    applyChange(change);
    removeMisplacedBlocks();
    // Reassigned because an Enter in an empty block becomes a change with nothing inserted, and
    // every later step must see that.
    change = handleEnterInBlock(change);

    Editable editable = host.getEditable();
    if (editable != null) blockStore.normalize(editable);

    applyStyleChanges(change);
    // A full reformat runs when the host had one pending, consumed here with requestAgain false,
    // or when a boundary char was inserted or removed; otherwise only the touched lines are
    // formatted.
    boolean full = host.consumeReformatRequest(false) || hasWordBoundary(change);
    refreshFormatting();
    reformat(full, change.getStart(), change.getCount());
    runDetectors(change);
    host.notifyContentChanged();
    host.notifyInputProcessed();
    eventEmitter.emitTextChange();
    // The selection event fires only if the host flagged a change, and the flag is cleared either
    // way.
    if (host.hasSelectionChanged()) eventEmitter.emitSelectionChange();
    host.resetSelectionChange();
    eventEmitter.emitStateChange();
  }

  private void applyChange(TextChangeEvent change) {
    // Both stores get the same start, removed length and inserted length, which keeps their
    // offsets aligned.
    formattingStore.applyTextChange(change.getStart(), change.getBefore(), change.getCount());
    blockStore.applyTextChange(change.getStart(), change.getBefore(), change.getCount());
  }

  private void reformat(boolean full, int start, int count) {
    Editable editable = host.getEditable();
    if (editable == null) return;

    if (full) {
      formatter.formatAll(editable, blockStore.getBlocks());
    } else {
      reformatLines(editable, start, count);
    }
  }

  /**
   * Widens [start, start+count) to whole lines: the start moves back to just after the previous
   * newline, and the end moves forward to the next newline or the text end. Example: in
   * "ab\ncd\nef" with start 4 and count 0, the range becomes 3..5, the line "cd".
   */
  private void reformatLines(Editable editable, int start, int count) {
    int docLength = editable.length();
    // Clamping keeps both ends inside the text and keeps lineEnd from falling below lineStart.
    int lineStart = RangesKt.coerceIn(start, 0, docLength);
    int lineEnd = RangesKt.coerceIn(start + count, lineStart, docLength);

    while (lineStart > 0 && editable.charAt(lineStart - 1) != '\n') {
      lineStart--;
    }

    while (lineEnd < docLength && editable.charAt(lineEnd) != '\n') {
      lineEnd++;
    }

    formatter.formatRange(editable, blockStore.getBlocks(), lineStart, lineEnd);
  }

  private void refreshFormatting() {
    Editable editable = host.getEditable();
    if (editable == null) return;
    formatter.applyStyles(editable, formattingStore.getSpans());
  }

  /**
   * A zero count, or no activated and no deactivated styles, leaves the store untouched.
   */
  private void applyStyleChanges(TextChangeEvent change) {
    if (change.getCount() == 0) return;

    Set<StyleType> activatedTypes = change.getActivatedStyles();
    Set<StyleType> deactivatedTypes = change.getDeactivatedStyles();

    if (activatedTypes.isEmpty() && deactivatedTypes.isEmpty()) return;

    // With a non-empty selection, the range starts at the selection start instead of the change
    // start; it always spans count chars.
    int start = change.getSelectionStart() != change.getSelectionEnd() ? change.getSelectionStart() : change.getStart();
    int end = start + change.getCount();

    CharSequence docText = host.getEditable();
    // If the range passes the text end, no style is added, but the deactivations below still run.
    if (docText != null && end <= docText.length()) {
      boolean onlyBoundaries = true;
      for (int index = start; index < end; index++) {
        if (!CharClassifier.isBoundary(docText.charAt(index))) {
          onlyBoundaries = false;
          break;
        }
      }

      // Activated styles are only applied when the inserted text has more than boundary characters.
      if (!onlyBoundaries) {
        for (StyleType type : activatedTypes) {
          formattingStore.addSpan(new StyleSpan(type, start, end, null));
        }
      }
    }

    for (StyleType type : deactivatedTypes) {
      formattingStore.removeStyle(type, start, end);
    }
  }

  /**
   * Acts only on pure insertions (nothing replaced) that contain a newline, inside a block whose
   * definition exits when empty. Returns the change the rest of processChange sees.
   */
  private TextChangeEvent handleEnterInBlock(TextChangeEvent change) {
    Editable editable = host.getEditable();
    if (editable == null) return change;
    if (change.getBefore() != 0 || change.getCount() <= 0) return change;

    // Clamped to the text length so charAt stays in range.
    int insertEnd = RangesKt.coerceAtMost(change.getStart() + change.getCount(), editable.length());
    boolean hasNewline = false;

    for (int index = change.getStart(); index < insertEnd; index++) {
      if (editable.charAt(index) == '\n') {
        hasNewline = true;
        break;
      }
    }

    if (!hasNewline) return change;
    int cursor = change.getStart();
    int paragraphStart = cursor;
    // Walks back to the char after the previous newline; the block is looked up there.
    while (paragraphStart > 0 && editable.charAt(paragraphStart - 1) != '\n') {
      paragraphStart--;
    }

    BlockSpan paragraphBlock = blockStore.findBlockAt(paragraphStart);
    if (paragraphBlock == null) return change;

    BlockDefinition definition = formatter.getDefinition(paragraphBlock.getType());
    if (definition == null || !definition.exitsWhenEmpty()) return change;

    // Count the paragraph's characters, ignoring zero-width spaces.
    int textLength = 0;
    // Only chars before the insertion point count, so text after it on the same line does not make
    // the paragraph non-empty.
    for (int index = paragraphStart; index < cursor; index++) {
      if (editable.charAt(index) != '\u200b') textLength++;
    }

    if (textLength == 0) {
      // A new line in an empty block removes the block and the inserted text instead.
      blockStore.removeBlocks(paragraphStart, cursor, editable);
      // Clamped to the current length so the delete stays in range.
      int postDeleteEnd = RangesKt.coerceAtMost(change.getStart() + change.getCount(), editable.length());
      host.runSilently(() -> {
        editable.delete(change.getStart(), postDeleteEnd);
        return Unit.INSTANCE;
      });
      // Shifts both stores by hand for the removed text: count chars that are gone and nothing
      // inserted.
      blockStore.applyTextChange(change.getStart(), change.getCount(), 0);
      formattingStore.applyTextChange(change.getStart(), change.getCount(), 0);
      int clampedParagraphStart = RangesKt.coerceAtMost(paragraphStart, editable.length());
      // The cursor goes to the paragraph start, clamped to the text length.
      host.setCursorPosition(clampedParagraphStart);
      // The rest of the change sees nothing inserted.
      return new TextChangeEvent(change.getStart(), 0, 0, change.getSelectionStart(), change.getSelectionEnd(),
        change.getActivatedStyles(), change.getDeactivatedStyles(), change.getPreviousText());
    } else {
      int postDeleteEnd = RangesKt.coerceAtMost(change.getStart() + change.getCount(), editable.length());
      // Non-empty paragraph: applies its block type and attributes at the collapsed position just
      // after the inserted text.
      blockStore.setBlock(paragraphBlock.getType(), paragraphBlock.getAttributes(), postDeleteEnd, postDeleteEnd, editable);
    }
    return change;
  }

  private void runDetectors(TextChangeEvent change) {
    Editable editable = host.getEditable();
    if (editable == null) return;

    // Detectors get both the Editable and a String snapshot of it, plus the change start and
    // inserted count.
    String text = editable.toString();
    detectorPipeline.process(editable, text, change.getStart(), change.getCount());
  }

  /**
   * Scans the inserted chars in the current text, then the removed chars in previousText, each
   * clamped to its own length. A deletion with nothing inserted can still return true through the
   * second loop if a removed char was a boundary.
   */
  private boolean hasWordBoundary(TextChangeEvent change) {
    CharSequence source = host.getEditable();
    if (source != null && change.getCount() > 0) {
      int endPosition = RangesKt.coerceAtMost(change.getStart() + change.getCount(), source.length());
      for (int index = change.getStart(); index < endPosition; index++) {
        if (CharClassifier.isBoundary(source.charAt(index))) {
          return true;
        }
      }
    }

    if (change.getBefore() > 0) {
      int removedEndPosition = RangesKt.coerceAtMost(change.getStart() + change.getBefore(), change.getPreviousText().length());
      for (int index = change.getStart(); index < removedEndPosition; index++) {
        if (CharClassifier.isBoundary(change.getPreviousText().charAt(index))) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Index 0, or an index right after a boundary char, counts as a word start. An index equal to
   * the length is allowed and checks the last char; other out-of-range indices give false.
   */
  private boolean isWordStart(CharSequence text, int index) {
    if (index < 0 || index > text.length()) return false;
    return index == 0 || CharClassifier.isBoundary(text.charAt(index - 1));
  }

  /**
   * Removal is deferred to a second loop, so the store is not changed while its blocks are
   * iterated.
   */
  public void removeMisplacedBlocks() {
    Editable editable = host.getEditable();
    if (editable == null) return;

    Iterable<BlockSpan> blocks = blockStore.getBlocks();
    ArrayList<BlockSpan> invalidBlocks = new ArrayList<>();

    for (BlockSpan block : blocks) {
      // Only line-start block types are checked; one whose start no longer follows a boundary or
      // the text start is removed.
      if (BlockType.Companion.getLineStartTypes().contains(block.getType())) {
        if (!isWordStart(editable, block.getStart())) {
          invalidBlocks.add(block);
        }
      }
    }

    for (BlockSpan block : invalidBlocks) {
      // Removes using the empty range at the block's own start.
      blockStore.removeBlocks(block.getStart(), block.getStart(), editable);
    }
  }
}
