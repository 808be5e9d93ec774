/*
 * Robolectric tests of a j_2 instance's typing, toggled inline styles, block formatting, links and
 * event order. setUp creates a fresh instance and records the name of every event its emitter
 * sends, so tests can check the order. type commits one character at a time through a new
 * InputConnection, the way a keyboard does, so per-keystroke handling runs for each one. bold
 * reads the platform bold spans on the Editable, so it checks what is drawn rather than what the
 * formatting store holds. block writes straight into the block store.
 */
package editor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.BulletSpan;
import android.text.style.QuoteSpan;
import android.text.style.URLSpan;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.swmansion.enriched.markdown.input.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import detectors.AutoLinkDetector;
import kotlin.Unit;
import styles.BlockSpan;
import styles.BlockType;
import styles.StyleSpan;
import styles.StyleType;

@RunWith(RobolectricTestRunner.class)
public class EditorInputTest {
  private j_2 view;
  private final List<String> events = new ArrayList<>();

  @Before
  public void setUp() {
    view = new j_2(RuntimeEnvironment.getApplication());
    view.getEventEmitter().setListener((name, payload) -> events.add(name));
  }

  private void type(String text) {
    InputConnection connection = view.onCreateInputConnection(new EditorInfo());
    // Committing one char per call means a "\n" arrives on its own, as an Enter key would.
    for (char c : text.toCharArray()) connection.commitText(String.valueOf(c), 1);
  }

  /** The [start, end] ranges of the bold spans drawn on the text. */
  private List<String> bold() {
    Editable text = view.getText();
    List<String> ranges = new ArrayList<>();
    for (android.text.style.StyleSpan span : text.getSpans(0, text.length(), android.text.style.StyleSpan.class)) {
      // Only spans with the BOLD style count, and each is recorded as "start-end".
      if (span.getStyle() == Typeface.BOLD) ranges.add(text.getSpanStart(span) + "-" + text.getSpanEnd(span));
    }
    return ranges;
  }

  private void block(BlockType type, int start, int end) {
    // Blocks are set with an empty attribute map against the current text.
    view.getBlockStore().setBlock(type, Collections.emptyMap(), start, end, view.getText());
  }

  @Test
  public void typingWithStyleToggledOnIsStyledAndEventsComeInOrder() {
    view.toggleStyle(StyleType.BOLD);
    type("ab");
    view.toggleStyle(StyleType.BOLD);
    type("cd");
    assertEquals("abcd", view.getText().toString());
    // Only "ab", typed while bold was on, carries a bold span, so the result is "0-2".
    assertEquals(Arrays.asList("0-2"), bold());
    // The first keystroke is expected to send textChange, selectionChange and stateChange, in that
    // order.
    assertEquals(Arrays.asList("textChange", "selectionChange", "stateChange"), events.subList(0, 3));

    // A change that leaves the selection where it was sends no selection event.
    view.setSelection(0);
    events.clear();
    // The cursor stays at 0 when text is appended at the end, so no selectionChange is expected.
    view.getText().append("e");
    assertEquals(Arrays.asList("textChange", "stateChange"), events);
  }

  @Test
  public void blockCarriesOntoNewLineAndEnterOnEmptyLineLeavesIt() {
    view.setText("item");
    // The block starts with the empty range 0-0. After Enter at 4 the store is expected to hold
    // 0-4 and a new block at 5-5 on the new line.
    block(BlockType.BULLET_LIST, 0, 0);
    view.setSelection(4);
    type("\n");
    assertEquals(Arrays.asList(new BlockSpan(BlockType.BULLET_LIST, 0, 4, Collections.emptyMap()),
      new BlockSpan(BlockType.BULLET_LIST, 5, 5, Collections.emptyMap())), view.getBlockStore().getBlocks());

    // A second Enter on that empty line removes its block instead of inserting text. The cursor
    // stays at 5 and one bullet span is left.
    type("\n");
    assertEquals("item\n", view.getText().toString());
    assertEquals(5, view.getSelectionStart());
    assertEquals(1, view.getBlockStore().getBlocks().size());
    assertEquals(1, view.getText().getSpans(0, 5, BulletSpan.class).length);
  }

  @Test
  public void blockMovedOffLineStartIsRemoved() {
    view.setText("one\ntwo");
    block(BlockType.QUOTE, 0, 7);
    // Deleting the newline at index 3 turns "one\ntwo" into "onetwo". A single quote block over
    // 0-6 is expected to remain.
    view.getText().delete(3, 4);
    assertEquals(Arrays.asList(new BlockSpan(BlockType.QUOTE, 0, 6, Collections.emptyMap())),
      view.getBlockStore().getBlocks());
  }

  @Test
  public void boundaryReformatsAllOtherTypingOnlyTouchedLines() {
    view.setText("a\nb");
    block(BlockType.QUOTE, 0, 3);
    view.refreshFormatting();
    Editable text = view.getText();
    // The drawn quote span is removed from the Editable directly, while the block store still
    // holds the quote.
    text.removeSpan(text.getSpans(0, 1, QuoteSpan.class)[0]);
    view.setSelection(3);
    type("x");
    // Typing a letter is expected to leave the first line as it is, without its span.
    assertEquals(0, text.getSpans(0, 1, QuoteSpan.class).length);
    type(" ");
    // A space is a word boundary, and after it the first line's quote span is expected to be drawn
    // again.
    assertEquals(1, text.getSpans(0, 1, QuoteSpan.class).length);
  }

  @Test
  public void typedUrlBecomesAutoLink() {
    // The trailing " ok" ends the URL, which is expected to be detected as an auto link at offset
    // 4.
    type("see https://a.io/x ok");
    Editable text = view.getText();
    AutoLinkDetector.AutoLinkSpan[] links = text.getSpans(0, text.length(), AutoLinkDetector.AutoLinkSpan.class);
    assertEquals(1, links.length);
    assertEquals("https://a.io/x", links[0].getURL());
    assertEquals(4, text.getSpanStart(links[0]));
  }

  @Test
  public void linkManagerAddsFindsAndRemovesLinks() {
    type("go www.a.io now");
    Editable text = view.getText();
    LinkManager links = view.getLinkManager();
    links.addLinkWithDetection("http://x/(y)", 3, 11, text);
    view.refreshFormatting();
    assertEquals(0, text.getSpans(0, text.length(), AutoLinkDetector.AutoLinkSpan.class).length);
    assertEquals("http://x/%28y%29", text.getSpans(3, 11, URLSpan.class)[0].getURL());
    assertEquals(new StyleSpan(StyleType.LINK, 3, 11, "http://x/%28y%29"), links.getLinkBefore(11));
    // A link starting at 3 does not count as before offset 3, while offset 11, where it ends,
    // finds it.
    assertNull(links.getLinkBefore(3));

    links.addLink("a(b)", 0, 2);
    // Through addLink the URL "a(b)" is expected to stay unencoded.
    assertEquals("a(b)", links.getLinkBefore(2).getUrl());
    assertTrue(links.removeLinkAt(5));
    // The first removal at 5, inside 3-11, returns true. The repeated call finds nothing there and
    // returns false.
    assertFalse(links.removeLinkAt(5));
  }

  @Test
  public void reversedLinkRangeChangesNothing() {
    type("www.a.io");
    Editable text = view.getText();
    // Start 5 is after end 2, and the test expects nothing in the store and the auto link left in
    // place.
    view.getLinkManager().addLinkSpan("u", 5, 2, text);
    assertEquals(1, text.getSpans(0, 8, AutoLinkDetector.AutoLinkSpan.class).length);
    assertTrue(view.getFormattingStore().getSpans().isEmpty());
  }

  @Test
  public void leavingEmptyBlockKeepsLaterInlineStylesInPlaceAndStylesNothing() {
    view.setText("milk");
    view.getFormattingStore().addSpan(new StyleSpan(StyleType.BOLD, 2, 4, null));
    block(BlockType.BULLET_LIST, 0, 4);
    view.setSelection(0);
    view.toggleStyle(StyleType.BOLD);
    type("\n");
    assertEquals("milk", view.getText().toString());
    // Enter at 0 in the block leaves "milk" unchanged, and the bold span is expected to stay
    // exactly at 2-4 with toggled bold applied to nothing.
    assertEquals(Arrays.asList("2-4"), bold());
  }

  @Test
  public void typingInUserLinkAddsNoAutoLink() {
    type("go www.a.io");
    view.getLinkManager().addLinkWithDetection("https://mine.example", 3, 11, view.getText());
    view.setSelection(8);
    // Typing at 8 falls inside the user link over 3-11, and no auto link is expected up to 12.
    type("b");
    assertEquals(0, view.getText().getSpans(0, 12, AutoLinkDetector.AutoLinkSpan.class).length);
  }

  @Test
  public void linkTakesNoTextTypedAfterIt() {
    type("dcs");
    view.getLinkManager().addLink("u", 0, 3);
    type(" more");
    // The store is expected to hold only the link over 0-3, so text typed right after it stays
    // outside the link.
    assertEquals(Arrays.asList(new StyleSpan(StyleType.LINK, 0, 3, "u")), view.getFormattingStore().getSpans());
  }

  @Test
  public void boundaryOnlyInputTakesNoToggledStyle() {
    view.toggleStyle(StyleType.BOLD);
    type(" ");
    // A lone space with bold toggled on is expected to create no style span.
    assertTrue(view.getFormattingStore().getSpans().isEmpty());
  }

  @Test
  public void changesWhileSessionIsBusyAreNotProcessed() {
    // While the session is in the Importing phase, the appended "z" is expected to send no events
    // at all.
    view.getEditSession().withPhase(EditPhase.Importing, () -> view.getText().append("z"));
    assertTrue(events.isEmpty());
  }
}
