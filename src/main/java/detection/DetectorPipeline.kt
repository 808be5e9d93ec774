package detection

import android.text.Editable
import android.text.Spannable

/** Marks what it finds in the text around a change ([count] chars inserted at [start]). */
fun interface Detector {
  fun detect(spannable: Spannable, text: String, start: Int, count: Int)
}

/** Runs each detector over a change, in the order given. */
class DetectorPipeline(private vararg val detectors: Detector) {
  fun process(editable: Editable, text: String, start: Int, count: Int) {
    for (detector in detectors) detector.detect(editable, text, start, count)
  }
}
