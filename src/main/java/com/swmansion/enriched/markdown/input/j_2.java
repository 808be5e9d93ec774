package com.swmansion.enriched.markdown.input;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import java.util.EnumSet;
import java.util.Set;

import detection.DetectorPipeline;
import detectors.AutoLinkDetector;
import editor.input.EditPhase;
import editor.input.EditSession;
import editor.input.EditableFactory;
import editor.input.EditorHost;
import editor.input.EditorTextWatcher;
import editor.input.InputProcessor;
import editor.input.LinkManager;
import editor.input.TextChangeEvent;
import events.EventEmitter;
import formatting.BlockStore;
import formatting.FormattingStore;
import formatting.Formatter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import styles.StyleSpan;
import styles.StyleType;

/**
 * The markdown editor view: an EditText whose every text change runs through the InputProcessor.
 * It owns the edit session, the formatting and block stores and the styles toggled for the next
 * input.
 */
public class j_2 extends EditText implements EditorHost {
  private final EditSession editSession = new EditSession();
  private final LayoutManager layoutManager = new LayoutManager(this);
  private final FormattingStore formattingStore = new FormattingStore();
  private final BlockStore blockStore = new BlockStore();
  private final Formatter formatter = new Formatter();
  private final AutoLinkDetector autoLinkDetector = new AutoLinkDetector();
  private final EventEmitter eventEmitter = new EventEmitter(
    () -> getText().toString(),
    () -> getSelectionStart() + "," + getSelectionEnd(),
    () -> getActiveStyles().toString());
  private final InputProcessor inputProcessor = new InputProcessor(formattingStore, blockStore,
    formatter, new DetectorPipeline(autoLinkDetector), eventEmitter, this);
  private final LinkManager linkManager = new LinkManager(formattingStore, autoLinkDetector);
  private final Set<StyleType> activatedStyles = EnumSet.noneOf(StyleType.class);
  private final Set<StyleType> deactivatedStyles = EnumSet.noneOf(StyleType.class);
  private CharSequence previousText = "";
  private boolean reformatRequested;
  private int lastSelectionStart;
  private int lastSelectionEnd;

  public j_2(Context context) {
    super(context);
    setEditableFactory(new EditableFactory(this));
    addTextChangedListener(new EditorTextWatcher(this));
  }

  /** Asks for a new layout pass once the text changed. */
  public static final class LayoutManager {
    private final View view;

    LayoutManager(View view) {
      this.view = view;
    }

    public void a() {
      view.requestLayout();
    }
  }

  public EditSession getEditSession() {
    return editSession;
  }

  public LayoutManager getLayoutManager() {
    return layoutManager;
  }

  public FormattingStore getFormattingStore() {
    return formattingStore;
  }

  public BlockStore getBlockStore() {
    return blockStore;
  }

  public LinkManager getLinkManager() {
    return linkManager;
  }

  public EventEmitter getEventEmitter() {
    return eventEmitter;
  }

  /** Before a change: keeps a copy of the text for the change event, and the selection. */
  public void U() {
    previousText = getText().toString();
    resetSelectionChange();
  }

  /** After a change of before chars at start by count new ones: runs it through the pipeline. */
  public void S(int start, int before, int count) {
    inputProcessor.processChange(new TextChangeEvent(start, before, count, getSelectionStart(),
      getSelectionEnd(), EnumSet.copyOf(activatedStyles), EnumSet.copyOf(deactivatedStyles),
      previousText));
  }

  /** A new editable (setText): the stores start empty and the next change formats everything. */
  public void A(Editable editable) {
    formattingStore.clear();
    blockStore.clear();
    reformatRequested = true;
  }

  /** Turns an inline style on or off for the next text typed, from what the cursor has now. */
  public void toggleStyle(StyleType type) {
    boolean on = getActiveStyles().contains(type);
    (on ? deactivatedStyles : activatedStyles).add(type);
    (on ? activatedStyles : deactivatedStyles).remove(type);
  }

  /** The inline styles at the cursor: those of the char before it, with the toggled ones applied. */
  public Set<StyleType> getActiveStyles() {
    Set<StyleType> styles = EnumSet.noneOf(StyleType.class);
    int cursor = getSelectionStart();
    for (StyleSpan span : formattingStore.getSpans()) {
      if (span.getStart() < cursor && cursor <= span.getEnd()) styles.add(span.getType());
    }
    styles.addAll(activatedStyles);
    styles.removeAll(deactivatedStyles);
    return styles;
  }

  /** Draws blocks and inline styles again from the stores, e.g. after a link edit. */
  public void refreshFormatting() {
    formatter.formatAll(getText(), blockStore.getBlocks());
    formatter.applyStyles(getText(), formattingStore.getSpans());
    invalidate();
  }

  @Override
  public Editable getEditable() {
    return getText();
  }

  /** Returns whether a full reformat was asked for, leaving the request set to requestAgain. */
  @Override
  public boolean consumeReformatRequest(boolean requestAgain) {
    boolean requested = reformatRequested;
    reformatRequested = requestAgain;
    return requested;
  }

  /** True if the selection moved since it was last recorded (before the change at the latest). */
  @Override
  public boolean hasSelectionChanged() {
    return getSelectionStart() != lastSelectionStart || getSelectionEnd() != lastSelectionEnd;
  }

  /** Records the selection as it is now. */
  @Override
  public void resetSelectionChange() {
    lastSelectionStart = getSelectionStart();
    lastSelectionEnd = getSelectionEnd();
  }

  /** The spans changed: redraws. */
  @Override
  public void notifyContentChanged() {
    invalidate();
  }

  /** The toggled styles were for this input: they are spent. */
  @Override
  public void notifyInputProcessed() {
    activatedStyles.clear();
    deactivatedStyles.clear();
  }

  /** Runs an edit the text watcher does not hand on. */
  @Override
  public void runSilently(Function0<Unit> action) {
    editSession.withPhase(EditPhase.ManagingAnchors, action);
  }

  @Override
  public void setCursorPosition(int index) {
    setSelection(index);
  }
}
