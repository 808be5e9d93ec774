// Stand-in for React Native's PermissionAwareActivity under its obfuscated package (React Native
// is the host, not served).
package C5

/** A host activity that asks for permissions and hands the result to the given callback. */
interface PermissionAwareActivity {
  fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: RequestPermissionsCallback?)
}
