// Stand-in for React Native's permission listener under its obfuscated package (React Native is
// the host, not served).
package C5

/** Gets a permission request's result; true when it was this listener's request. */
fun interface RequestPermissionsCallback {
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
