// Stand-in for React Native's module-info provider under its obfuscated name (React Native is the
// host, not served).
package y5

/** Gives the module infos of a package by module name. */
fun interface a_2 {
  fun getReactModuleInfos(): Map<String, Any>
}
