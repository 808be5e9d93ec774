/* Stand-in for the module's native library (libnitrogeolocation.so, C++ in the real host):
 * empty, so that System.loadLibrary("nitrogeolocation") succeeds on a JVM. The hybrid objects
 * run without their native part (HybridObject never calls initHybrid). */
