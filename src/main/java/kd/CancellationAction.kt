package kd

/** An action run once a permission request is granted. */
typealias CancellationAction = () -> Unit
