/*
 * Adds, finds and removes LINK style spans in the formatting store. Every add skips empty or
 * reversed ranges, where start >= end. The two Spannable variants first clear auto links in that
 * range when a Spannable is passed. Only addLinkWithDetection escapes the URL, and lookups check a
 * single offset.
 */
package editor.input;

import formatting.FormattingStore;

import android.text.Spannable;

import detectors.AutoLinkDetector;

import styles.StyleSpan;
import styles.StyleType;

public final class LinkManager {
  private final FormattingStore formattingStore;
  private final AutoLinkDetector autoLinkDetector;

  public LinkManager(FormattingStore formattingStore, AutoLinkDetector autoLinkDetector) {
    this.formattingStore = formattingStore;
    this.autoLinkDetector = autoLinkDetector;
  }

  public void addLinkWithDetection(String url, int start, int end, Spannable spannable) {
    if (start >= end) return;
    if (spannable != null) autoLinkDetector.removeAutoLinks(spannable, start, end);
    formattingStore.addSpan(new StyleSpan(StyleType.LINK, start, end, escapeUrl(url)));
  }

  public void addLink(String url, int start, int end) {
    if (start >= end) return;
    formattingStore.addSpan(new StyleSpan(StyleType.LINK, start, end, url));
  }

  public StyleSpan getLinkBefore(int position) {
    // Checks the char before position, so a cursor just after a link finds it; position 0 or less
    // gives null.
    return position <= 0 ? null : formattingStore.findSpan(StyleType.LINK, position - 1);
  }

  /**
   * Removes only the one span found at that offset and reports whether there was one.
   */
  public boolean removeLinkAt(int position) {
    StyleSpan linkSpan = formattingStore.findSpan(StyleType.LINK, position);
    if (linkSpan == null) return false;
    formattingStore.removeSpan(linkSpan);
    return true;
  }

  public String escapeUrl(String url) {
    // Example: "a(b)" becomes "a%28b%29".
    return url.replace("(", "%28").replace(")", "%29");
  }


  public void addLinkSpan(String url, int start, int end, Spannable spannable) {
    if (start >= end) return;
    if (spannable != null) autoLinkDetector.removeAutoLinks(spannable, start, end);
    formattingStore.addSpan(new StyleSpan(StyleType.LINK, start, end, url));
  }
}
