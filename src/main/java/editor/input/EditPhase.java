package editor.input;

/** What the editor is doing; outside Idle the text watcher ignores changes. */
public enum EditPhase {
  Idle,
  ManagingAnchors,
  Importing
}
