/*
 * An empty abstract class that declares no members, state or behaviour.
 */
package com.jalderix.nitro.nitrogeolocation;

public abstract class NitroLocationBase {
}
