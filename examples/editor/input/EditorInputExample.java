/*
 * Robolectric test that drives the view through a scripted session and prints its state instead of
 * asserting anything. Each step feeds input through type, then print dumps the text, the stored
 * styles, the blocks and the spans from the formatting and detectors packages. The sequence covers
 * bold toggled around one word, a bullet list continued and then ended by Enter, a typed URL, and
 * a link added to a word and removed again. Events from the view's emitter are printed as they
 * fire, so they appear between the step dumps.
 */
package editor.input;

import android.app.Activity;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.swmansion.enriched.markdown.input.j_2;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import styles.BlockType;
import styles.StyleType;

/** An activity holding the editor view: styled typing, Enter in a list, a URL and a link edit. */
@RunWith(RobolectricTestRunner.class)
public class EditorInputExample {
  private j_2 view;

  private void type(String text) {
    // Commits one character per call with new cursor position 1, so the caret ends after each
    // character as with separate keystrokes; a newline arrives as committed text, not as a key
    // event.
    InputConnection connection = view.onCreateInputConnection(new EditorInfo());
    for (char c : text.toCharArray()) connection.commitText(String.valueOf(c), 1);
  }

  private void print(String step) {
    Editable text = view.getText();
    System.out.println("== " + step + ": \"" + text.toString().replace("\n", "\\n") + "\"");
    System.out.println("   styles " + view.getFormattingStore().getSpans());
    System.out.println("   blocks " + view.getBlockStore().getBlocks());
    for (Object span : text.getSpans(0, text.length(), Object.class)) {
      String name = span.getClass().getName();
      // Only spans whose class sits in the formatting or detectors package are printed; every
      // other span on the text is skipped.
      if (name.startsWith("formatting.") || name.startsWith("detectors.")) {
        System.out.println("   span " + span.getClass().getSimpleName() + " " + text.getSpanStart(span) + ".." + text.getSpanEnd(span));
      }
    }
  }

  @Test
  public void run() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    view = new j_2(activity);
    activity.setContentView(view);
    view.getEventEmitter().setListener((name, payload) -> System.out.println("   event " + name + " " + payload.replace("\n", "\\n")));

    type("Hi ");
    view.toggleStyle(StyleType.BOLD);
    type("bold");
    view.toggleStyle(StyleType.BOLD);
    type(" end");
    print("typed with bold toggled on, then off");

    type("\n");
    // Start and end are both the caret, just after the newline, so the list is set on the empty
    // line that typing continues on.
    view.getBlockStore().setBlock(BlockType.BULLET_LIST, Collections.emptyMap(), view.getSelectionStart(), view.getSelectionStart(), view.getText());
    type("milk\n");
    print("list item, Enter carries the list");
    type("\n");
    print("Enter on the empty item leaves the list");

    type("see https://example.com/a ");
    print("URL typed");

    int start = view.getText().toString().indexOf("see");
    // start is the first "see", so the range covers exactly those three characters.
    view.getLinkManager().addLinkWithDetection("https://example.com/(docs)", start, start + 3, view.getText());
    view.refreshFormatting();
    print("link set on \"see\"");
    System.out.println("   link before " + (start + 3) + ": " + view.getLinkManager().getLinkBefore(start + 3));
    view.getLinkManager().removeLinkAt(start);
    view.refreshFormatting();
    print("link removed");
  }
}
